package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init;

/**
 * One task of the voucher center as the server sends it: its ad type and slot, texts, the
 * vouchers it gives, its daily limit and how often the user did it today. Times are in seconds.
 */
public class VoucherCenterAdTaskListItem {

    private int id;
    private int adType;
    private String title;
    /** A format template: %s takes the app's name. */
    private String desc;
    private String titleTicket;
    private String subStartTitle;
    private int dailyLimit;
    private int completedTimes;
    private String slotId;
    private int ticket;
    /** When the task was last done. */
    private int lastTime;
    /** The wait after each time before the next. */
    private int interval;
    public String h5_url;

    public int getId() {
        return id;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitleTicket() {
        return titleTicket;
    }

    public String getSubStartTitle() {
        return subStartTitle;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getCompletedTimes() {
        return completedTimes;
    }

    public void setCompletedTimes(int completedTimes) {
        this.completedTimes = completedTimes;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getTicket() {
        return ticket;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * No lower bound: dailyLimit 5 and completedTimes 3 give 2, and completedTimes 7 gives -2.
     */
    public int getUnCompleteTaskCount() {
        return dailyLimit - completedTimes;
    }

    /**
     * The seconds left at nowSec before the task can be done again: none before the first time,
     * else the wait after lastTimeSec.
     */
    public int getTaskCountDownSecond(int completedTimes, int nowSec, int lastTimeSec) {
        // E.g. lastTimeSec 1000, interval 300, nowSec 1200 leaves 100 s; at 1400 or later it is 0,
        // never negative.
        return completedTimes == 0 ? 0 : Math.max(0, lastTimeSec + interval - nowSec);
    }
}
