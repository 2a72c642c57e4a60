/*
 * Measures the span between paired onMsgDispatchStart and onMsgDispatchFinish calls, turning spans
 * into an FPS-like count and detecting blocks. Each finished span is handed to the analysis
 * executor. There, spans are summed until the total reaches one second, and every listener then
 * receives the number of spans that took. A span above the block threshold that starts at least
 * five seconds after the last reported block triggers a block report. For it, the main-thread
 * stack sampler's most frequent stack is sent to listeners as strings. A finish without a
 * preceding start is ignored.
 */
package com.brinotia.apm.fps;

import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.ExecutorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @Description: FPS监控
 */
public class FpsMonitor {
    private static final String TAG = "FpsMonitor";
    private long mDispatchStartTime;
    private MainStacktraceSampler mMainStackSampler;

    private List<FpsListener> mListeners = new CopyOnWriteArrayList<>();
    private ThreadPoolExecutor mAnalyseExecutor;
    private int mTimeStamp;
    private boolean isStart = false;
    private int mBlockThreshold;
    private long mSumBlockMs = 0;//只记录大于mTimeStamp的执行耗时
    private int mBlockIndex = 0;//总的一秒钟有多少大于mTimeStamp的卡顿
    /**
     * 记录卡顿堆栈最后一次时间比对
     */
    public long lastBlockTimeStamp;

    public FpsMonitor(int timeStamp, int blockThreshold) {
        this.mTimeStamp = timeStamp;
        this.mBlockThreshold = blockThreshold;
        // Both the span sums and the block analysis run as tasks on this executor, not on the
        // thread that calls the dispatch methods.
        mAnalyseExecutor = ExecutorFactory.single("apm-fps-analyse");
        mMainStackSampler = new MainStacktraceSampler();
    }

    public void addBlockListener(FpsListener listener) {
        mListeners.add(listener);
    }

    /**
     * called by choregrapher
     */
    public void onMsgDispatchStart() {
        isStart = true;
        mDispatchStartTime = System.currentTimeMillis();

        //开始采集主线程堆栈
        mMainStackSampler.startSample();
    }

    /**
     * called by choregrapher
     */
    public void onMsgDispatchFinish() {
        // Skips a finish that has no matching start, such as the first frame callback after
        // onStart.
        if (isStart) {
            long dispatchEndTime = System.currentTimeMillis();
            long blockMs = dispatchEndTime - mDispatchStartTime;

            //计算这一秒钟卡顿的数量,即FPS
            analyseFPS(blockMs);

            // Example with threshold 700: an 800 ms span starting 6000 ms after the last reported
            // block is analysed, but another 800 ms span 3000 ms later is skipped.
            // lastBlockTimeStamp starts at 0, so the first block always passes the gap check.
            if (blockMs > mBlockThreshold && mDispatchStartTime - lastBlockTimeStamp >= 5 * 1000) {
                lastBlockTimeStamp = mDispatchStartTime;
                analyseBlock(mMainStackSampler.getCountMap(), mMainStackSampler.getStackMap());
            }

            // Cleared after every span, whether or not a block was found.
            mMainStackSampler.reset();
            isStart = false;
        }
    }

    private void analyseFPS(final long blockMs) {
        if (mAnalyseExecutor != null) {
            mAnalyseExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // 获得超过mTimeStamp的卡顿耗时累加
                    mSumBlockMs += blockMs - mTimeStamp;
                    mBlockIndex++;
                    // Example with mTimeStamp 0 and steady 16 ms spans: after 63 spans the sum
                    // reaches 1008 ms, so listeners receive 63 and both counters restart at 0,
                    // dropping the extra 8 ms.
                    if (mSumBlockMs >= 1000) {
                        if (mListeners.size() > 0) {
                            for (FpsListener listener : mListeners
                            ) {
                                listener.onFps(mBlockIndex);
                            }
                        }
                        mSumBlockMs = 0;
                        mBlockIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * Picks the key with the highest count, where a tie goes to the entry iterated first because
     * the comparison is strict. It then sends that key's stack, one string per frame, to each
     * listener. Empty maps, or a chosen key with no stored stack, send nothing.
     */
    private void analyseBlock(final Map<String, Integer> countMap, final Map<String, StackTraceElement[]> stackMap) {
        if (mAnalyseExecutor != null) {
            mAnalyseExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (countMap.size() > 0) {
                        int maxStackCount = 0;
                        String maxStackKey = null;
                        for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
                            if (entry.getValue() > maxStackCount) {
                                maxStackCount = entry.getValue();
                                maxStackKey = entry.getKey();
                            }
                        }

                        ApmLogger.d(TAG, "maxStackCount: " + maxStackCount + " stack: " + maxStackKey);

                        StackTraceElement[] stackTraceElements = stackMap.get(maxStackKey);
                        if (stackTraceElements == null) {
                            ApmLogger.e(TAG, "##### null stack: " + maxStackKey);
                            return;
                        }

                        List<String> mainStack = new ArrayList<>();
                        for (StackTraceElement stackTrace : stackTraceElements
                        ) {
                            mainStack.add(stackTrace.toString());
                        }
                        if (mListeners != null && mListeners.size() > 0) {
                            for (FpsListener listener : mListeners
                            ) {
                                listener.onBlock(mainStack);
                            }
                        }
                    }
                }
            });
        }
    }

}
