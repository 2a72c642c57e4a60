/*
 * Gson-read holder for the single atn string of an AtnBean reply.
 */
package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.atn;

public class Atn {

    private String atn;

    public String getAtn() {
        return atn;
    }
}
