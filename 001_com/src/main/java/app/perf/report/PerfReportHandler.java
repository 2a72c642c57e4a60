/*
 * Receives a batch of report records and handles each one whose Tag is STARTUP, FPS, BLOCK or
 * MEMORY. It converts each such record with ReportDataMapper.toMap and logs it through DebugLogger
 * under the matching perf event name. Records with other tags are skipped.
 */
package app.perf.report;

import com.brinotia.apm.report.ReportDataSend;
import com.brinotia.apm.report.ReportManager;

import app.util.DebugLogger;

import java.util.List;

public class PerfReportHandler implements ReportManager.ReportHandler{
    @Override
    public boolean onHandled(List<ReportDataSend> dataList) {
        // A null list throws NullPointerException here; a null element throws on d.Tag, while a
        // null Tag matches no branch and is skipped.
        for (ReportDataSend d : dataList) {
            if ("STARTUP".equals(d.Tag)) {
                //启动数据
                DebugLogger.logEvent("groot", "perf:launch", ReportDataMapper.toMap(d));
            } else if ("FPS".equals(d.Tag)) {
                //帧率
                DebugLogger.logEvent("groot", "perf:avg_fps", ReportDataMapper.toMap(d));
            } else if ("BLOCK".equals(d.Tag)) {
                //卡顿
                DebugLogger.logEvent("groot", "perf:lag_fps", ReportDataMapper.toMap(d));
            } else if ("MEMORY".equals(d.Tag)) {
                //内存
                DebugLogger.logEvent("groot", "perf:memory", ReportDataMapper.toMap(d));
            }
        }

        // Returns true after every pass, even when no tag matched.
        return true;
    }
}
