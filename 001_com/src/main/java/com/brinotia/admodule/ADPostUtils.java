/*
 * Turns ad lifecycle events into maps and hands them to RNADModule.instance.handleSendEvent. Each
 * event carries the content and position of the held ADSocketData plus a type string such as
 * onClick or onLoad, and error events add a message map with code and msg. An error can be sent at
 * once, or staged through setErrorCode and setErrorMsg and sent later by the no-argument
 * sendAdError.
 */
package com.brinotia.admodule;

import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class ADPostUtils {
    public ADSocketData adSocketData;
    private static String MK_CONTENT = "content";
    private static String MK_TYPE = "type";
    private static String MK_POSITION = "position";
    private static String MK_MESSAGE = "message";
    private String errorCode;
    private String errorMsg;

    public ADPostUtils() {
    }

    public ADPostUtils(ADSocketData adSocketData) {
        this.adSocketData = adSocketData;
    }

    /**
     * adSocketData must be set before any send, through the one-argument constructor or
     * setADSocketData, because it is read here without a null check.
     */
    private void sendEvent(String type) {
        ADUtils.showLog("sendEvent: " + type + " " + adSocketData.toString());
        Map<String, Object> event = MapBuilder.of(MK_CONTENT, adSocketData.adContent,
                MK_TYPE, type,
                MK_POSITION, adSocketData.adPosition);
        RNADModule.instance.handleSendEvent(event);
    }

    public void sendAdClick() {
        sendEvent("onClick");
    }

    public void sendAdClose() {
        sendEvent("onClose");
    }

    public void sendAdError(String code, String msg) {
        ADUtils.showLog("sendAdError: " + msg);
        Map<String, Object> error = MapBuilder.of("code", code, "msg", msg);
        Map<String, Object> event = MapBuilder.of(MK_CONTENT, adSocketData.adContent,
                MK_TYPE, "onError",
                MK_MESSAGE, error,
                MK_POSITION, adSocketData.adPosition);
        RNADModule.instance.handleSendEvent(event);
    }

    /**
     * Sends only when both setters have supplied a value; if either is still null the call does
     * nothing.
     */
    public void sendAdError() {
        if (errorCode != null && errorMsg != null) {
            sendAdError(errorCode, errorMsg);
        }
    }

    public void sendAdShow() {
        sendEvent("onShow");
    }

    public void sendAdSkip() {
        sendEvent("onSkip");
    }

    public void sendLoadSucess() {
        sendEvent("onLoad");
    }

    public void setADSocketData(ADSocketData adSocketData) {
        this.adSocketData = adSocketData;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
