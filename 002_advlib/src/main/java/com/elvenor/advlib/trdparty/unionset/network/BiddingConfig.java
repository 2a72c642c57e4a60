package com.elvenor.advlib.trdparty.unionset.network;

/**
 * The union set's bidding settings.
 */
public class BiddingConfig {

    /**
     * One config for the whole process, shared through getInstance.
     */
    private static final BiddingConfig INSTANCE = new BiddingConfig();
    private String gdtAppid = "";

    public static BiddingConfig getInstance() {
        return INSTANCE;
    }

    /** The app's id with GDT (Tencent ads), "" while none is set. */
    public String getGdtAppid() {
        return gdtAppid;
    }
}
