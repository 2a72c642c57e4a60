package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean;

/**
 * The task server's reply to a task report; code 0 is success.
 */
public class SpecialTaskBean {

    /**
     * Filled by Gson; a reply without code reads as 0, so as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
