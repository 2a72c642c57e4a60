/*
 * Room access interface for ReportData rows: insert one event, page through stored rows by
 * ascending _ID, delete sent rows singly or as a batch, and count the rows still stored.
 */
package com.brinotia.apm.report;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReportDataDao {
    @Insert
    void insert(ReportData action);

    @Query("SELECT * FROM reportdata WHERE _ID > :lastId ORDER BY _ID ASC LIMIT :count")
    List<ReportData> query(int count, long lastId);

    @Delete
    void deleteList(List<ReportData> action);

    @Delete
    void delete(ReportData action);

    @Query("SELECT COUNT(1) FROM reportdata")
    int count();
}
