/*
 * Singleton entry point that builds report records and hands them to a database-backed queue,
 * which an ApmLogDispatcher started in initialize drains. initialize must run before any report,
 * setReportSize or createSender call, because the queue, dispatcher, context and handler are set
 * only there. Uploads go through ApmReportLocalSender objects that wrap the ReportHandler given at
 * initialization.
 */
package com.brinotia.apm.report;

import android.content.Context;

import com.brinotia.apm.ApmReporter;

import java.io.IOException;
import java.util.List;

public class ReportManager implements ApmReporter {
    private static final String TAG = "APM:ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();

    private ObservableDataQueue<ReportData> mQueue;
    private LogDispatcher mDispatcher;
    private ReportHandler mReportHandler;
    private Context mContext;

    private ReportManager() {

    }

    public ApmReportLocalSender createSender() {
        return new ApmReportLocalSender(mReportHandler);
    }

    public static ReportManager get() {
        return INSTANCE;
    }

    public void initialize(Context context, ReportHandler reportHandler) {
        // Keeps the application context, not the one passed in, so this static instance does not
        // hold a short-lived Activity.
        mContext = context.getApplicationContext();
        DbStorageQueue queue = new DbStorageQueue(context.getApplicationContext());
        mQueue = queue;
        mDispatcher = new ApmLogDispatcher(queue);
        mDispatcher.start();
        this.mReportHandler = reportHandler;
    }

    @Override
    public void reportAsync(int type, String tag, String message) {
        ReportData data = ReportData.newInstance(mContext, type, tag, message);
        // Both report methods build the same record; they differ only in the queue call, enqueue
        // here and commit in reportSync.
        mQueue.enqueue(data);
    }

    @Override
    public void reportSync(int type, String tag, String message) {
        ReportData data = ReportData.newInstance(mContext, type, tag, message);
        mQueue.commit(data);
    }

    public boolean sendData2Server(List<ReportDataSend> list) throws IOException, CorruptContentException {
        // A new sender is made on each call, so it always wraps the handler currently set.
        ApmReportLocalSender sender = createSender();
        return sender.send(list);
    }


    public void setReportSize(int pageSize) {
        mDispatcher.setPageSize(pageSize);
    }


    public interface ReportHandler {
        public boolean onHandled(List<ReportDataSend> list);
    }
}
