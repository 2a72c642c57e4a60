/*
 * Room's generated implementation of ReportDatabase, holding one table, ReportData, at schema
 * version 1. createOpenHelper wires a RoomOpenHelper whose delegate creates the table and the
 * room_master_table identity row on first open, drops it on a destructive migration, and checks
 * that the columns on disk match the expected layout. onOpen records the live database and starts
 * the invalidation tracker, which watches ReportData so observers learn of changes. The DAO is
 * built lazily and shared, and clearAllTables empties the table off the main thread.
 */
package com.brinotia.apm.report;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ReportDatabase_Impl extends ReportDatabase {
  /**
   * Volatile so the unlocked read in reportDataDao sees a fully built instance once another thread
   * has created it.
   */
  private volatile ReportDataDao _reportDataDao;

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, since the delete and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's own transaction so it commits as one unit and the
      // invalidation tracker is notified when it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReportData`");
      super.setTransactionSuccessful();
    } finally {
      // Ended in finally so a failed delete rolls back instead of leaving the connection inside a
      // transaction.
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file so the following VACUUM can
      // reclaim the freed pages; the cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call ran within a
      // caller's outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only ReportData
    // itself is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReportData");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 is the schema version that is compared with the database's stored
    // version to choose between create, migrate or destructive rebuild.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportData` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LogID` TEXT, `DeviceID` TEXT, `Platform` TEXT, `SDKVersion` TEXT, `AppVersion` TEXT, `SystemVersion` TEXT, `Brand` TEXT, `Mobile` TEXT, `Carrier` INTEGER NOT NULL, `IP` TEXT, `VC` TEXT, `NetworkType` INTEGER NOT NULL, `Memory` REAL NOT NULL, `AvailableMemory` REAL NOT NULL, `TotalMemory` REAL NOT NULL, `CPU` REAL NOT NULL, `Battery` REAL NOT NULL, `Time` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Tag` TEXT, `Content` TEXT, `BundleID` TEXT, `UseTime` INTEGER NOT NULL, `CPUType` TEXT, `TotalDiskSize` REAL NOT NULL, `AvailableDiskSize` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master table keeps a single row, id 42, holding the identity hash that is checked on
        // later opens to catch a schema that changed without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '718377b54c2f7972d585848faea020cc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only on a destructive migration; after the drop, each registered callback is
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `ReportData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first so the invalidation tracker and the callbacks below can use
        // it.
        mDatabase = _db;
        // Installs the tracking setup on this connection; without it, changes to ReportData would
        // not reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migrating; nothing in this schema creates such triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of ReportData; each Column gives name, SQL type, not-null flag,
        // primary-key position (0 when not in the key), default value and a source flag.
        final HashMap<String, TableInfo.Column> _columnsReportData = new HashMap<String, TableInfo.Column>(27);
        _columnsReportData.put("", new TableInfo.Column("", "INTEGER", true, 1, null, 1));
        _columnsReportData.put("LogID", new TableInfo.Column("LogID", "TEXT", false, 0, null, 1));
        _columnsReportData.put("DeviceID", new TableInfo.Column("DeviceID", "TEXT", false, 0, null, 1));
        _columnsReportData.put("Platform", new TableInfo.Column("Platform", "TEXT", false, 0, null, 1));
        _columnsReportData.put("SDKVersion", new TableInfo.Column("SDKVersion", "TEXT", false, 0, null, 1));
        _columnsReportData.put("AppVersion", new TableInfo.Column("AppVersion", "TEXT", false, 0, null, 1));
        _columnsReportData.put("SystemVersion", new TableInfo.Column("SystemVersion", "TEXT", false, 0, null, 1));
        _columnsReportData.put("Brand", new TableInfo.Column("Brand", "TEXT", false, 0, null, 1));
        _columnsReportData.put("Mobile", new TableInfo.Column("Mobile", "TEXT", false, 0, null, 1));
        _columnsReportData.put("Carrier", new TableInfo.Column("Carrier", "INTEGER", true, 0, null, 1));
        _columnsReportData.put("", new TableInfo.Column("", "TEXT", false, 0, null, 1));
        _columnsReportData.put("", new TableInfo.Column("", "TEXT", false, 0, null, 1));
        _columnsReportData.put("NetworkType", new TableInfo.Column("NetworkType", "INTEGER", true, 0, null, 1));
        _columnsReportData.put("Memory", new TableInfo.Column("Memory", "REAL", true, 0, null, 1));
        _columnsReportData.put("AvailableMemory", new TableInfo.Column("AvailableMemory", "REAL", true, 0, null, 1));
        _columnsReportData.put("TotalMemory", new TableInfo.Column("TotalMemory", "REAL", true, 0, null, 1));
        _columnsReportData.put("CPU", new TableInfo.Column("CPU", "REAL", true, 0, null, 1));
        _columnsReportData.put("Battery", new TableInfo.Column("Battery", "REAL", true, 0, null, 1));
        _columnsReportData.put("Time", new TableInfo.Column("Time", "INTEGER", true, 0, null, 1));
        _columnsReportData.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsReportData.put("Tag", new TableInfo.Column("Tag", "TEXT", false, 0, null, 1));
        _columnsReportData.put("Content", new TableInfo.Column("Content", "TEXT", false, 0, null, 1));
        _columnsReportData.put("BundleID", new TableInfo.Column("BundleID", "TEXT", false, 0, null, 1));
        _columnsReportData.put("UseTime", new TableInfo.Column("UseTime", "INTEGER", true, 0, null, 1));
        _columnsReportData.put("", new TableInfo.Column("", "TEXT", false, 0, null, 1));
        _columnsReportData.put("TotalDiskSize", new TableInfo.Column("TotalDiskSize", "REAL", true, 0, null, 1));
        _columnsReportData.put("AvailableDiskSize", new TableInfo.Column("AvailableDiskSize", "REAL", true, 0, null, 1));
        // No foreign keys or indices are declared, so the table read from disk must have none
        // either for equals to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportData = new TableInfo("ReportData", _columnsReportData, _foreignKeysReportData, _indicesReportData);
        final TableInfo _existingReportData = TableInfo.read(_db, "ReportData");
        // Any difference in column name, type, not-null flag or key position fails validation, and
        // RoomOpenHelper turns a false result into an exception carrying this message with both
        // layouts.
        if (! _infoReportData.equals(_existingReportData)) {
          return new RoomOpenHelper.ValidationResult(false, "ReportData(com.brinotia.apm.report.ReportData).\n"
                  + " Expected:\n" + _infoReportData + "\n"
                  + " Found:\n" + _existingReportData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "", "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory builds the real helper, so another SQLite implementation can be
    // plugged in; a null configuration.name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public ReportDataDao reportDataDao() {
    if (_reportDataDao != null) {
      return _reportDataDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check still create
        // only one ReportDataDao_Impl.
        if(_reportDataDao == null) {
          _reportDataDao = new ReportDataDao_Impl(this);
        }
        return _reportDataDao;
      }
    }
  }
}
