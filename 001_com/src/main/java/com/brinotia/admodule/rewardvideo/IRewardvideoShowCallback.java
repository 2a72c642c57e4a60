/*
 * Receives playback events of a shown reward video; close reports the transaction ID and whether
 * the video was skipped.
 */
package com.brinotia.admodule.rewardvideo;

public interface IRewardvideoShowCallback {

    public void onVideoComplete(String adPlatform);

    public void onAdShow();

    public void onAdClick();

    public void onAdClose(String transactionId, boolean skippedVideo);

    public void onError(int errorCode, String errorMsg, String adPlatform);

}
