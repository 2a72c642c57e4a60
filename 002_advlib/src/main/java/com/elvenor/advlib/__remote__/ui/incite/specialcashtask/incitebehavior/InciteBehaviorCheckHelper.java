package com.elvenor.advlib.__remote__.ui.incite.specialcashtask.incitebehavior;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

public class InciteBehaviorCheckHelper {

    /**
     * Whether the ad asks for a behaviour (e.g. a registration) beyond install and try.
     */
    public static boolean isInciteBehaviorAd(AdsObject adsObject) {
        // Any positive type counts; 0 and negatives mean none.
        return getInciteBehaviorType(adsObject) > 0;
    }

    public static int getInciteBehaviorType(AdsObject adsObject) {
        // adsObject must not be null.
        return adsObject.incite_behavior_type;
    }
}
