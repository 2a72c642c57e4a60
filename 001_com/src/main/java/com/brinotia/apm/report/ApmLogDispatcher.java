/*
 * Moves stored reports from the queue toward the server in groups. start creates a single dispatch
 * thread and a two-thread sender pool, subscribes to the queue and schedules a check through
 * Scheduler with a two-minute interval. Each enqueue raises a pending count, and a dispatch
 * happens when the count reaches the group size or the scheduled check runs, if the network is
 * available. A dispatch takes up to one group on the dispatch thread and hands it to a ReportTask
 * in the sender pool.
 */
package com.brinotia.apm.report;

import com.brinotia.apm.Apm;
import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.ExecutorFactory;
import com.brinotia.apm.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class ApmLogDispatcher implements LogDispatcher, DataObserver<ReportData> {

    private static final String TAG = "Apm:LogDispatcher";
    private static final int REPORT_POOL_SIZE = 2;
    private static final int MAX_RUNNING_TASK_COUNT = 4;

    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int SCHEDULE_INTERVAL_MS = 2 * 60 * 1000;

    private Executor mDispatchExecutor;
    private ThreadPoolExecutor mSenderExecutor;

    private ObservableDataQueue<ReportData> mQueue;

    /**
     * Reports enqueued but not yet taken; guarded by this object's lock because enqueue callbacks
     * and the dispatch thread both change it.
     */
    private long mLogCount = 0;
    private Scheduler mScheduler = new Scheduler();
    private int mReportGroupSize = DEFAULT_PAGE_SIZE;

    public ApmLogDispatcher(ObservableDataQueue<ReportData> queue) {
        mQueue = queue;
    }

    @Override
    public void setPageSize(int pageSize) {
        setReportGroupSize(pageSize);
    }

    public void setReportGroupSize(int reportGroupSize) {
        mReportGroupSize = reportGroupSize;
    }

    @Override
    public void start() {
        if (mDispatchExecutor == null) {
            mDispatchExecutor = ExecutorFactory.single("apm-dispatch");
        }
        if (mSenderExecutor == null) {
            mSenderExecutor = ExecutorFactory.fixedSizePool("apm-report", REPORT_POOL_SIZE);
        }

        mQueue.observe(this);
        scheduleDispatch();
    }

    @Override
    public void onEnqueue(ReportData logStatItem) {
        logIncrease();
        // With group size 10, the tenth enqueued report triggers a dispatch, and later ones keep
        // triggering until a take lowers the count below 10.
        if (logOverPageSize() && NetworkUtils.isNetworkAvaible(Apm.getAppContext())) {
            if (isSenderPoolIdle()) {
                dispatch();
            }
        }
    }

    private void dispatch() {
        ApmLogger.d(TAG, "dispatch log send");
        mDispatchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single dispatch thread, so takes never overlap here.
                List<ReportData> data = mQueue.take(mReportGroupSize);
                if (data != null && data.size() > 0) {
                    // The count drops by the number actually taken, which can be fewer than the
                    // group size.
                    logDecrease(data.size());
                    ApmLogger.d(TAG, "send log, size: " + data.size());
                    mSenderExecutor.execute(new ReportTask(data));
                }
            }
        });
    }

    /**
     * Schedules a dispatch when the network is available and the sender pool is not busy.
     */
    private void scheduleDispatch() {
        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvaible(Apm.getAppContext())) {
                    if (isSenderPoolIdle()) {
                        dispatch();
                    }
                }
            }
        }, SCHEDULE_INTERVAL_MS);
    }

    private synchronized void logIncrease() {
        mLogCount++;
    }

    private synchronized void logDecrease(int count) {
        mLogCount -= count;
    }

    private synchronized boolean logOverPageSize() {
        return mLogCount >= mReportGroupSize;
    }

    private boolean isSenderPoolIdle() {
        // This only checks that fewer than four tasks wait in the sender queue, not that no sender
        // thread is busy.
        return mSenderExecutor.getQueue().size() < MAX_RUNNING_TASK_COUNT;
    }

    public class ReportTask implements Runnable {

        private List<ReportData> mList;

        public ReportTask(List<ReportData> list) {
            mList = list;
        }

        @Override
        public void run() {
            try {
                // Each ReportData is converted to ReportDataSend so the whole group goes out in
                // one call.
                List<ReportDataSend> sendList = new ArrayList<>();
                for (ReportData reportData : mList) {
                    ReportDataSend reportDataSend = ReportDataSend.from(reportData);
                    sendList.add(reportDataSend);
                }
                boolean result = ReportManager.get().sendData2Server(sendList);
                ApmLogger.d(TAG, "report result: " + result);
                if (result) {
                    mQueue.remove(mList);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CorruptContentException e) {
                e.printStackTrace();
                mQueue.remove(mList);
            } catch (Throwable e) {
                e.printStackTrace();
                mQueue.remove(mList);
            }


        }
    }

}
