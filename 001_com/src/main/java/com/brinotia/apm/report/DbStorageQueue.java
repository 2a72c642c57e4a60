/*
 * Persists reports in a Room database and serves them back in pages. All database work runs on one
 * named single-thread executor: enqueue posts an insert, which then notifies each observer on that
 * thread. take submits a query and blocks its caller until the query returns, and remove posts a
 * delete. take passes mLastId to the DAO query and then advances it to the largest _ID returned.
 */
package com.brinotia.apm.report;

import android.content.Context;

import androidx.room.Room;

import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.NamedThreadFactory;
import com.brinotia.apm.utils.TimeCost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DbStorageQueue implements ObservableDataQueue<ReportData> {

    private static final String DB_NAME = "apm";
    private static final String TAG = "APM:DbStorageQueue";

    private ExecutorService mDbQueueExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("apm-db-queue"));
    private ReportDataDao mDao;

    /**
     * Starts at -1 and changes only on the db thread, inside take's task.
     */
    private long mLastId = -1;

    private List<DataObserver<ReportData>> mObservers = new CopyOnWriteArrayList<>();

    public DbStorageQueue(Context context) {
        ReportDatabase db = Room.databaseBuilder(context, ReportDatabase.class, DB_NAME).build();
        mDao = db.reportDataDao();
    }

    @Override
    public void observe(DataObserver<ReportData> observer) {
        mObservers.add(observer);
    }

    @Override
    public void enqueue(final ReportData data) {
        ApmLogger.d(TAG, "data reportAsync");
        mDbQueueExecutor.execute(new Runnable() {
            @Override
            public void run() {
                commit(data);
            }
        });
    }

    @Override
    public void commit(ReportData data) {
        ApmLogger.d(TAG, "data insert");
        mDao.insert(data);

        // Observers run on the db thread right after the insert, so a slow observer delays all
        // later queue work.
        for (DataObserver<ReportData> observer : mObservers) {
            observer.onEnqueue(data);
        }
    }

    @Override
    public List<ReportData> take(final int size) {
        // The lock serialises takes from different callers; the query itself still runs on the db
        // thread.
        synchronized (this) {
            TimeCost cost = TimeCost.start("db-queue-take");

            Callable<List<ReportData>> task = new Callable<List<ReportData>>() {
                @Override
                public List<ReportData> call() throws Exception {
                    List<ReportData> data = mDao.query(size, mLastId);
                    for (ReportData rd : data) {
                        mLastId = Math.max(rd._ID, mLastId);
                    }

                    return data;
                }
            };

            // future.get blocks, so take must not be called from the db thread itself or it would
            // wait on its own queue.
            Future<List<ReportData>> future = mDbQueueExecutor.submit(task);
            try {
                List<ReportData> data = future.get();
                cost.finish();
                ApmLogger.d(TAG, "take data, size: " + (data != null ? data.size() : 0));
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure, including interruption, yields an empty list rather than null.
            return new ArrayList<>();
        }

    }

    @Override
    public void remove(final List<ReportData> dataList) {
        mDbQueueExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApmLogger.d(TAG, "remove data list");
                mDao.deleteList(dataList);
            }
        });
    }
}
