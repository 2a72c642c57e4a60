/*
 * Passes a group of ReportDataSend items to a ReportManager.ReportHandler and returns its result;
 * with no handler set it returns false and does nothing else.
 */
package com.brinotia.apm.report;

import java.util.List;

public class ApmReportLocalSender {

    private static final String TAG = "Apm:ReportLocalSender ";

    private ReportManager.ReportHandler mReportHandler;

    public ApmReportLocalSender(ReportManager.ReportHandler handler){
        this.mReportHandler = handler;
    }

    public boolean send(List<ReportDataSend> logContentList){

        if(mReportHandler != null){
            return mReportHandler.onHandled(logContentList);
        }
        return false;
    }
}
