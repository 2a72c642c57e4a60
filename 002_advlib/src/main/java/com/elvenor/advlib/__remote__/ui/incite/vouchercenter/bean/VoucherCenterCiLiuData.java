package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import java.util.List;

/**
 * The CiLiu (retention) ads of a slot: apps the user is asked to open again.
 */
public class VoucherCenterCiLiuData {

    /**
     * Null when the JSON has no ciLiuData; check before iterating.
     */
    private List<AdsObject> ciLiuData;

    public List<AdsObject> getCiLiuData() {
        return ciLiuData;
    }
}
