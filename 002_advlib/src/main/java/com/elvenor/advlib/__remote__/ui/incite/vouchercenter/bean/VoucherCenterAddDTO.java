package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean;

/**
 * The server's answer to adding a voucher: code 0 and the data, or the code of its refusal.
 */
public class VoucherCenterAddDTO {

    /**
     * Filled by Gson; a reply without code reads as 0.
     */
    private int code;
    /**
     * Null when the server refused; check code first.
     */
    private VoucherCenterAddData data;

    public int getCode() {
        return code;
    }

    public VoucherCenterAddData getData() {
        return data;
    }

    public static class VoucherCenterAddData {
        private int addTicket;
        /** How often the task was done today, this time included. */
        private int completedTimes;
        /** When it was done (s). */
        private int lastTime;
        private int totalVoucherCount;

        public int getAddTicket() {
            return addTicket;
        }

        public int getCompletedTimes() {
            return completedTimes;
        }

        public int getLastTime() {
            return lastTime;
        }

        public int getTotalVoucherCount() {
            return totalVoucherCount;
        }
    }
}
