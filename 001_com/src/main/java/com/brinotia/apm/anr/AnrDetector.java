/*
 * Watches the main thread for stalls with a Choreographer frame callback that re-posts itself each
 * frame and tells the shared AnrFrameMonitor that a frame began. configure must run before start,
 * because frames are ignored while no monitor exists. stop ends the callback chain and discards
 * the monitor.
 */
package com.brinotia.apm.anr;

import android.view.Choreographer;

import com.brinotia.apm.utils.ExecutorFactory;

public class AnrDetector {

    private static final AnrDetector INSTANCE = new AnrDetector();
    private volatile AnrFrameMonitor mFrameMonitor;
    private volatile boolean interrupt = false;

    private AnrDetector(){
    }


    public static AnrDetector getInstance(){
        return INSTANCE;
    }

    /**
     * Only the first call after a stop builds a monitor; later calls are ignored, along with their
     * threshold and listener.
     */
    public void configure(int anrThreshold, AnrListener listener ) {
        if (mFrameMonitor == null){
            mFrameMonitor = new AnrFrameMonitor(anrThreshold);
            mFrameMonitor.addListener(listener);
        }
    }

    /**
     * 监听每一帧
     */
    public void start(){
        interrupt = false;
        final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback(){
            @Override
            public void doFrame(long frameTimeNanos) {
                // Read once so that the null check and the call use the same monitor, even if stop
                // clears the field at the same moment.
                AnrFrameMonitor monitor = mFrameMonitor;
                if (monitor != null){
                    monitor.onFrameStart(frameTimeNanos);
                    if (!interrupt)
                        Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };
        ExecutorFactory.main().execute(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        });
    }

    /**
     * 停止监听
     */
    public void stop(){
        interrupt = true;
        if (mFrameMonitor != null){
            mFrameMonitor.release();
        }
        mFrameMonitor = null;
    }

}
