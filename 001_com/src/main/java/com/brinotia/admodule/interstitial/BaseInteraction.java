/*
 * Shared state and load-timeout handling for interstitial ads; subclasses supply load and show,
 * using the context, ad content, position and requested size stored here and the callbacks set by
 * the caller. startTimer arms a one-shot Timer that, after the timeout, clears itself and reports
 * the module's timeout code through the load callback on the Timer's own thread. cancelTimer
 * disarms it, and both methods are synchronized on this object so arming and clearing do not
 * interleave. A positive timeout must be set before startTimer, or no timer runs.
 */
package com.brinotia.admodule.interstitial;

import android.app.Activity;

import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.rewardvideo.ILoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class BaseInteraction implements IInteraction {

    public Activity context;
    public String adContent;
    public String adPosition;
    /**
     * Not set here; subclasses assign it so that timeout and error reports carry their platform
     * code.
     */
    public String adPlatform;
    public int width;
    public int height;
    public ILoadCallback loadCallback;
    public IIntercationShowCallback showCallback;
    /**
     * Milliseconds, passed directly to Timer.schedule; zero or less disables the timeout.
     */
    private volatile long timeout;
    private volatile Timer timer = null;
    private volatile TimerTask task = null;


    public BaseInteraction(Activity context, String adContent, String adPosition, int width, int height){

        this.context = context;
        this.adContent = adContent;
        this.adPosition = adPosition;
        this.width = width;
        this.height = height;

    }

    @Override
    public void load() {

    }


    @Override
    public void show() {

    }



    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }


    @Override
    public void setLoadCallback(ILoadCallback callback) {
        loadCallback = callback;
    }


    @Override
    public void setShowCallback(IIntercationShowCallback callback) {
        showCallback = callback;
    }

    @Override
    public synchronized void startTimer() {


        // An armed timer is left as it is, so repeated starts keep the first deadline.
        if(timer == null && timeout > 0 ){
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The timer ends with its one run, and the next load arms a new one.
                    cancelTimer();
                    if(loadCallback != null) {
                        loadCallback.onLoadError(Integer.valueOf(ADCodeErrorUtils.SHM_TIMEOUT_CODE_ERROR), "加载广告超时", adPlatform);
                    }
                }
            };


            if(timeout > 0 && timer != null && task != null){
                timer.schedule(task,timeout);
            }
        }
    }


    @Override
    public synchronized void cancelTimer() {

        if(task!= null) {
            task.cancel();
            task = null;
        }

        if(timer != null) {
            timer.cancel();
            timer = null;
        }

    }
}
