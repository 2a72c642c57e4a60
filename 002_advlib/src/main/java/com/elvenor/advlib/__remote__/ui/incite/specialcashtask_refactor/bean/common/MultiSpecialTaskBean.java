package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

/**
 * A special cash task (install and try an app) with its ad, read from JSON.
 */
public class MultiSpecialTaskBean {

    /** The result goes to the task server under an atn. */
    private boolean qttCallback;
    /** The incite behaviour that the ad asks for was done. */
    private boolean inciteBehaviorFlag;
    private AdsObject adsObject;
    /**
     * Kept only when the JSON has no "params"; an explicit null replaces it.
     */
    private Params params = new Params();

    /**
     * Gson uses this constructor, so the Params default above applies to parsed tasks.
     */
    public MultiSpecialTaskBean() {
    }

    /**
     * The task of an ad that the incite page opened on its own.
     */
    public MultiSpecialTaskBean(AdsObject adsObject) {
        // Here qttCallback and inciteBehaviorFlag are false and every Params field is null or
        // false.
        this.adsObject = adsObject;
    }

    public boolean isQttCallback() {
        return qttCallback;
    }

    public boolean isInciteBehaviorFlag() {
        return inciteBehaviorFlag;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String taskAtn;
        private String extra;
        /** The reward for the behaviour, a decimal number. */
        private String registReward;
        private String source;
        /**
         * False when absent from the JSON.
         */
        private boolean inciteFreeAd;

        public String getTaskAtn() {
            return taskAtn;
        }

        public void setTaskAtn(String taskAtn) {
            this.taskAtn = taskAtn;
        }

        public String getExtra() {
            return extra;
        }

        public String getRegistReward() {
            return registReward;
        }

        public String getSource() {
            return source;
        }

        public boolean isInciteFreeAd() {
            return inciteFreeAd;
        }
    }
}
