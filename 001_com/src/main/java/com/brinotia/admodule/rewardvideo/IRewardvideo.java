/*
 * Contract for a reward video ad: callbacks and a timeout are set, load and show run it,
 * startTimer and cancelTimer bound the load, and load state, update time, transaction ID and
 * platform let a caller track the stored ad.
 */
package com.brinotia.admodule.rewardvideo;

public interface IRewardvideo {

    void setRewardvideoLoadCallback(ILoadCallback callback);

    void setRewardvideoShowCallback(IRewardvideoShowCallback callback);

    public void load();

    public void show();

    public void setUpdateTime(long updateTime);

    public long getUpdateTime();

    public void setLoadState(int loadState);

    public int getLoadState();

    public String getTransactionID();

    public String getAdPlatform();

    public void setTimeout(long timeout);

    public void startTimer();

    public void cancelTimer();


}
