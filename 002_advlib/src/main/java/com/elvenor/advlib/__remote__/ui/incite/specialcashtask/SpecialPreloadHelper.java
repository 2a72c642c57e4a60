/*
 * Two shared string-key constants; the class holds no logic.
 */
package com.elvenor.advlib.__remote__.ui.incite.specialcashtask;

public class SpecialPreloadHelper {

    public static final String DSP_CPM = "dsp_cpm";
    public static final String AD_SCENE = "ad_scene";
}
