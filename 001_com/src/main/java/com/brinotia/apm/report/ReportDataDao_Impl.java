/*
 * Implements ReportDataDao on a RoomDatabase. Writes go through two adapters: one binds all 27
 * ReportData columns into an INSERT, the other binds only _ID into a DELETE. Each write runs in
 * its own transaction, which is committed only when the adapter call returns. Reads run without a
 * transaction: they acquire a RoomSQLiteQuery, bind arguments, walk the cursor and release both in
 * finally. query maps each cursor row back onto a new ReportData, so insert and query must agree
 * with the ReportData field set.
 */
package com.brinotia.apm.report;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDataDao_Impl implements ReportDataDao {
  // Database that every statement runs on and whose transactions wrap the writes.
  private final RoomDatabase __db;

  // Prepared INSERT reused for each insert call; bind fills its 27 placeholders.
  private final EntityInsertionAdapter<ReportData> __insertionAdapterOfReportData;

  // Prepared DELETE keyed only on _ID, shared by delete and deleteList.
  private final EntityDeletionOrUpdateAdapter<ReportData> __deletionAdapterOfReportData;

  public ReportDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportData = new EntityInsertionAdapter<ReportData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _ID of 0 into NULL so SQLite assigns the next row id, matching
        // autoGenerate. A nonzero _ID is inserted as given, and under OR ABORT one that already
        // exists raises a constraint error and leaves the table unchanged.
        return "INSERT OR ABORT INTO `ReportData` (`_ID`,`LogID`,`DeviceID`,`Platform`,`SDKVersion`,`AppVersion`,`SystemVersion`,`Brand`,`Mobile`,`Carrier`,`IP`,`VC`,`NetworkType`,`Memory`,`AvailableMemory`,`TotalMemory`,`CPU`,`Battery`,`Time`,`Type`,`Tag`,`Content`,`BundleID`,`UseTime`,`CPUType`,`TotalDiskSize`,`AvailableDiskSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportData value) {
        // Placeholder positions follow the column list in createQuery; adding a column means
        // shifting every later index.
        stmt.bindLong(1, value._ID);
        // A null String is stored as SQL NULL and comes back as null from getString in query.
        if (value.LogID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.LogID);
        }
        if (value.DeviceID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.DeviceID);
        }
        if (value.Platform == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Platform);
        }
        if (value.SDKVersion == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.SDKVersion);
        }
        if (value.AppVersion == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.AppVersion);
        }
        if (value.SystemVersion == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.SystemVersion);
        }
        if (value.Brand == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Brand);
        }
        if (value.Mobile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.Mobile);
        }
        // int columns such as Carrier, NetworkType and Type are widened to long for binding and
        // read back with getInt.
        stmt.bindLong(10, value.Carrier);
        if (value.IP == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.IP);
        }
        if (value.VC == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.VC);
        }
        stmt.bindLong(13, value.NetworkType);
        stmt.bindDouble(14, value.Memory);
        stmt.bindDouble(15, value.AvailableMemory);
        stmt.bindDouble(16, value.TotalMemory);
        stmt.bindDouble(17, value.CPU);
        stmt.bindDouble(18, value.Battery);
        stmt.bindLong(19, value.Time);
        stmt.bindLong(20, value.Type);
        if (value.Tag == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.Tag);
        }
        if (value.Content == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.Content);
        }
        if (value.BundleID == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.BundleID);
        }
        stmt.bindLong(24, value.UseTime);
        if (value.CPUType == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.CPUType);
        }
        stmt.bindDouble(26, value.TotalDiskSize);
        stmt.bindDouble(27, value.AvailableDiskSize);
      }
    };
    // Delete matches on the primary key alone, so every other field of the passed record is
    // ignored; a record whose _ID is not in the table deletes nothing.
    this.__deletionAdapterOfReportData = new EntityDeletionOrUpdateAdapter<ReportData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ReportData` WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportData value) {
        stmt.bindLong(1, value._ID);
      }
    };
  }

  @Override
  public void insert(final ReportData action) {
    // Rejects a call made inside a suspending transaction before the blocking write starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportData.insert(action);
      // Marked successful only after the insert returns; if the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReportData action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportData.handle(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<ReportData> action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletes of the list share one transaction, so a failure part way rolls back the rows
      // already removed.
      __deletionAdapterOfReportData.handleMultiple(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(1) FROM reportdata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row; the 0 fallback only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns the pooled query even if
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportData> query(final int count, final long lastId) {
    // Keyset paging: rows strictly after lastId, oldest first, at most count rows. With ids 1 to
    // 120 and count 50, lastId 0 returns 1 to 50, lastId 50 returns 51 to 100, and lastId 100
    // returns 101 to 120; gaps from deleted ids are skipped. A count of 0 returns an empty list,
    // and in SQLite a negative LIMIT means no limit.
    final String _sql = "SELECT * FROM reportdata WHERE _ID > ? ORDER BY _ID ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order matches the placeholders: lastId for _ID > ?, then count for LIMIT ?.
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query and fail fast if a column is
      // missing, so the loop does not depend on SELECT * column order.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfLogID = CursorUtil.getColumnIndexOrThrow(_cursor, "LogID");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceID");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "Platform");
      final int _cursorIndexOfSDKVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "SDKVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "AppVersion");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "SystemVersion");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "Brand");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "Mobile");
      final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "Carrier");
      final int _cursorIndexOfIP = CursorUtil.getColumnIndexOrThrow(_cursor, "IP");
      final int _cursorIndexOfVC = CursorUtil.getColumnIndexOrThrow(_cursor, "VC");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "NetworkType");
      final int _cursorIndexOfMemory = CursorUtil.getColumnIndexOrThrow(_cursor, "Memory");
      final int _cursorIndexOfAvailableMemory = CursorUtil.getColumnIndexOrThrow(_cursor, "AvailableMemory");
      final int _cursorIndexOfTotalMemory = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalMemory");
      final int _cursorIndexOfCPU = CursorUtil.getColumnIndexOrThrow(_cursor, "CPU");
      final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "Battery");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "Tag");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfBundleID = CursorUtil.getColumnIndexOrThrow(_cursor, "BundleID");
      final int _cursorIndexOfUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UseTime");
      final int _cursorIndexOfCPUType = CursorUtil.getColumnIndexOrThrow(_cursor, "CPUType");
      final int _cursorIndexOfTotalDiskSize = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalDiskSize");
      final int _cursorIndexOfAvailableDiskSize = CursorUtil.getColumnIndexOrThrow(_cursor, "AvailableDiskSize");
      // Sized to the row count; the list is empty, never null, when no row matches.
      final List<ReportData> _result = new ArrayList<ReportData>(_cursor.getCount());
      // Each row becomes a fresh ReportData including its _ID, which callers need for delete and
      // as the next lastId.
      while(_cursor.moveToNext()) {
        final ReportData _item;
        _item = new ReportData();
        _item._ID = _cursor.getLong(_cursorIndexOfID);
        _item.LogID = _cursor.getString(_cursorIndexOfLogID);
        _item.DeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.Platform = _cursor.getString(_cursorIndexOfPlatform);
        _item.SDKVersion = _cursor.getString(_cursorIndexOfSDKVersion);
        _item.AppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.SystemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        _item.Brand = _cursor.getString(_cursorIndexOfBrand);
        _item.Mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.Carrier = _cursor.getInt(_cursorIndexOfCarrier);
        _item.IP = _cursor.getString(_cursorIndexOfIP);
        _item.VC = _cursor.getString(_cursorIndexOfVC);
        _item.NetworkType = _cursor.getInt(_cursorIndexOfNetworkType);
        _item.Memory = _cursor.getDouble(_cursorIndexOfMemory);
        _item.AvailableMemory = _cursor.getDouble(_cursorIndexOfAvailableMemory);
        _item.TotalMemory = _cursor.getDouble(_cursorIndexOfTotalMemory);
        _item.CPU = _cursor.getDouble(_cursorIndexOfCPU);
        _item.Battery = _cursor.getDouble(_cursorIndexOfBattery);
        _item.Time = _cursor.getLong(_cursorIndexOfTime);
        _item.Type = _cursor.getInt(_cursorIndexOfType);
        _item.Tag = _cursor.getString(_cursorIndexOfTag);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        _item.BundleID = _cursor.getString(_cursorIndexOfBundleID);
        _item.UseTime = _cursor.getLong(_cursorIndexOfUseTime);
        _item.CPUType = _cursor.getString(_cursorIndexOfCPUType);
        _item.TotalDiskSize = _cursor.getDouble(_cursorIndexOfTotalDiskSize);
        _item.AvailableDiskSize = _cursor.getDouble(_cursorIndexOfAvailableDiskSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
