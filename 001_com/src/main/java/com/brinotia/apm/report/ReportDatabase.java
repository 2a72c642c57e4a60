/*
 * Room database holding the single ReportData table at schema version 1, exposing its DAO.
 */
package com.brinotia.apm.report;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {ReportData.class}, version = 1,exportSchema = false)
public abstract class ReportDatabase extends RoomDatabase {
    public abstract ReportDataDao reportDataDao();
}
