// Stand-in for the Inno device SDK: what startInno is told; the report hosts are only kept.
package com.inno.innosdk.pb;

public class Option {
    boolean reportJSData;
    String turl;
    String rurl;

    public void setbReportJSData(boolean reportJSData) {
        this.reportJSData = reportJSData;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }
}
