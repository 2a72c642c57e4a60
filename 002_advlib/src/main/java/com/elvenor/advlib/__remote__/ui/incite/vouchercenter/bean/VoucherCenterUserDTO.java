package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean;

/**
 * The server's answer about the user: code 0 and the user's vouchers.
 */
public class VoucherCenterUserDTO {

    private int code;
    private VoucherCenterUserData data;

    public int getCode() {
        // Only read when code is 0; any other code becomes an error Resource and the data is
        // dropped.
        return code;
    }

    public VoucherCenterUserData getData() {
        return data;
    }

    public static class VoucherCenterUserData {
        private int totalVoucherCount;
    }
}
