/*
 * Contract for an interstitial ad: callbacks and a timeout are set first, then load and show run
 * it, while startTimer and cancelTimer bound how long a load may take.
 */
package com.brinotia.admodule.interstitial;

import com.brinotia.admodule.rewardvideo.ILoadCallback;

public interface IInteraction {

    /**
     * 加载广告接口
     */
    void load();

    /**
     * 显示广告接口
     */
    void show();



    /**
     * 开启定时器
     */
    void startTimer();

    /**
     * 销毁定时器
     */
    void cancelTimer();


    /**
     * Used by startTimer as the delay before the timeout error.
     */
    void setTimeout(long timeout);


    void setLoadCallback(ILoadCallback callback);


    void setShowCallback(IIntercationShowCallback callback);

}
