package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init;

import java.util.List;

/**
 * What the voucher center page is built from: the server's time (s) and the tasks.
 */
public class VoucherCenterInitialData {

    private int serverTime;
    /**
     * Kept in the server's order; the page lays out its rows in this order and flags the last
     * task.
     */
    private List<VoucherCenterAdTaskListItem> taskList;

    public int getServerTime() {
        return serverTime;
    }

    public List<VoucherCenterAdTaskListItem> getTaskList() {
        return taskList;
    }
}
