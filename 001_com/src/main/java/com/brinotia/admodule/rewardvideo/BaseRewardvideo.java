/*
 * Shared state for reward video ads (context, callbacks, platform, position, content, a
 * transaction ID, a load state and an update time), with subclasses supplying load and show.
 * saveToLocalRewardvideoMap stores this object in ADManager's local map, keyed by position and
 * content, and compares stamps so that a late success cannot overwrite an entry from a newer load.
 * The load timeout matches the interstitial base: a synchronized one-shot Timer clears itself and
 * reports the module's timeout code to the load callback, and it arms only when the timeout is
 * positive.
 */
package com.brinotia.admodule.rewardvideo;

import android.app.Activity;

import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.ADUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BaseRewardvideo implements IRewardvideo{

    public Activity mContext;
    public ILoadCallback loadCallback;
    public IRewardvideoShowCallback mShowCallback;
    public String adPlatform;
    public String adPosition;
    public String adContent;
    /**
     * Starts at 0, and each save through saveToLocalRewardvideoMap sets it to the status passed
     * in.
     */
    public int loadState = 0;
    public String transactionID;
    /**
     * The stamp of the load this entry belongs to; a later success is saved only if the stored
     * entry still carries it.
     */
    public long updatetime;


    private volatile long timeout;
    private volatile Timer timer = null;
    private volatile TimerTask task = null;

    public BaseRewardvideo(Activity context, String adPosition, String adContent, String transactionId){
        this.mContext = context;
        this.adPosition = adPosition;
        this.adContent = adContent;
        this.transactionID = transactionId;
    }

    @Override
    public void load() {

    }

    @Override
    public void show() {

    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updatetime = updateTime;
    }

    @Override
    public long getUpdateTime() {
        return updatetime;
    }

    @Override
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public String getTransactionID() {
        return transactionID;
    }

    @Override
    public String getAdPlatform() {
        return adPlatform;
    }

    @Override
    public void setRewardvideoLoadCallback(ILoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void setRewardvideoShowCallback(IRewardvideoShowCallback callback) {
        this.mShowCallback = callback;
    }

    /**
     *
     * @param loadState
     * @param updatetime
     * @param createRewardVideoAdListenerTime
     * @return false：加载超时，updatetime和当前local存储的updatetime不一致，不需要覆盖存储local
     *          true: updatetime和当前local存储的updatetime一样，可覆盖local
     */
    public boolean saveToLocalRewardvideoMap(int loadState, long updatetime,long createRewardVideoAdListenerTime){

        // Only a success is checked; any other state, such as loading, is always written.
        if(ADUtils.STATUS_LOAD_SUCCESS == loadState){

            IRewardvideo rewardvideo = ADManager.getInstance().getLocalRewardvideoByKey(this.adPosition,this.adContent);
            // The stored entry must still carry the stamp of the load that produced this result.
            // Example: load A stamps 1000, then load B stamps 2000 and is saved; when A succeeds
            // with 1000, the stored 2000 differs, so false comes back and B's entry stays. When
            // nothing is stored, the check passes.
            if((rewardvideo != null && rewardvideo.getUpdateTime() != createRewardVideoAdListenerTime)){
                return false;
            }
        }
        setUpdateTime(updatetime);
        setLoadState(loadState);
        // Stores this object itself under the pair of position and content.
        ADManager.getInstance().addLocalRewardvideo(this.adPosition,this.adContent,this);
        return true;
    }


    @Override
    public synchronized void startTimer() {


        // An armed timer is left untouched, so a repeated start keeps the first deadline.
        if(timer == null && timeout > 0){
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


            if(timeout > 0 &&timer != null && task != null){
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
