/*
 * Bundle extra names kept as constants, so every user of them refers to the same string.
 */
package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common;

/**
 * Keys of the special-task result broadcast.
 */
public class SpecialTaskCommon {

    public static final String ADATN = "adatn";
    public static final String SOURCE = "source";
    public static final String EXTRA = "extra";
    public static final String ADSLOTID = "adslotid";
    public static final String STATUS = "status";
}
