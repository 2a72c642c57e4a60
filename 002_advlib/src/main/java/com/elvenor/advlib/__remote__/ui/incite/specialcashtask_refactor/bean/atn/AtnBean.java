package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.atn;

/**
 * The task server's reply to an atn request.
 */
public class AtnBean {

    /**
     * data is null when the reply has none.
     */
    public int code;
    private Atn data;

    public Atn getData() {
        return data;
    }
}
