/*
 * Defines the concrete Room database that holds the UploadFileEntity and UploadSuccessEntity
 * tables and hands out one shared DAO object for each. createOpenHelper supplies the callbacks the
 * open helper runs: table creation for a new file, table dropping on destructive migration, and
 * schema validation that compares the expected column layout with what the file holds. On open,
 * the delegate records the database and starts the invalidation tracker, which
 * createInvalidationTracker sets up to watch both tables. The DAO accessors create their instances
 * on first use and reuse them afterwards, while clearAllTables empties both tables in one
 * transaction.
 */
package com.belvito.fileuploadlibrary.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDb_Impl extends UploadFileDb {
  // volatile so that a thread taking the unlocked fast path in the accessor sees a DAO fully
  // published by another thread that created it under the lock.
  private volatile UploadFileDao _uploadFileDao;

  private volatile UploadSuccessDao _uploadSuccessDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 9; the two hashes identify the expected and legacy schema
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and uid is an AUTOINCREMENT primary key; this layout must stay
        // identical to the expected one built in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadFileEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caseIDPromptCode` TEXT NOT NULL, `caseID` TEXT NOT NULL, `promptCode` TEXT NOT NULL, `filePath` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `Status` TEXT NOT NULL, `uploadType` TEXT NOT NULL, `isVideo` INTEGER NOT NULL)");
        // case_id is the primary key, so the table holds at most one row per case.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadSuccessEntity` (`case_id` TEXT NOT NULL, `filesUploaded` INTEGER NOT NULL, `isVideoUploaded` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same string that is passed as the first hash argument to RoomOpenHelper at
        // the end of this call, so later opens can compare the two.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c11420bcdb695363ceacffe7b9ed637')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UploadFileEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadSuccessEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so both
        // already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration starts.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUploadFileEntity = new HashMap<String, TableInfo.Column>(11);
        // The arguments are name, SQL type, not-null, primary key position and default. Here uid
        // is position 1 of the key, every other column is 0 (not part of the key), and no column
        // has a default.
        _columnsUploadFileEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("caseIDPromptCode", new TableInfo.Column("caseIDPromptCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("caseID", new TableInfo.Column("caseID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("promptCode", new TableInfo.Column("promptCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("Status", new TableInfo.Column("Status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("uploadType", new TableInfo.Column("uploadType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileEntity.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This table is expected to have no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFileEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadFileEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadFileEntity = new TableInfo("UploadFileEntity", _columnsUploadFileEntity, _foreignKeysUploadFileEntity, _indicesUploadFileEntity);
        final TableInfo _existingUploadFileEntity = TableInfo.read(_db, "UploadFileEntity");
        if (! _infoUploadFileEntity.equals(_existingUploadFileEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadFileEntity(com.belvito.fileuploadlibrary.db.UploadFileEntity).\n"
                  + " Expected:\n" + _infoUploadFileEntity + "\n"
                  + " Found:\n" + _existingUploadFileEntity);
        }
        // Second table, checked only once UploadFileEntity has matched; case_id is its sole
        // primary key column.
        final HashMap<String, TableInfo.Column> _columnsUploadSuccessEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsUploadSuccessEntity.put("case_id", new TableInfo.Column("case_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadSuccessEntity.put("filesUploaded", new TableInfo.Column("filesUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadSuccessEntity.put("isVideoUploaded", new TableInfo.Column("isVideoUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadSuccessEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadSuccessEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadSuccessEntity = new TableInfo("UploadSuccessEntity", _columnsUploadSuccessEntity, _foreignKeysUploadSuccessEntity, _indicesUploadSuccessEntity);
        final TableInfo _existingUploadSuccessEntity = TableInfo.read(_db, "UploadSuccessEntity");
        if (! _infoUploadSuccessEntity.equals(_existingUploadSuccessEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadSuccessEntity(com.belvito.fileuploadlibrary.db.UploadSuccessEntity).\n"
                  + " Expected:\n" + _infoUploadSuccessEntity + "\n"
                  + " Found:\n" + _existingUploadSuccessEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1c11420bcdb695363ceacffe7b9ed637", "5ee12b9422f11c5fefd4c913a1b03a1d");
    // The file name and the open callback come together here, and the factory taken from the
    // configuration decides which SQLite helper actually opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, if one statement
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UploadFileEntity`");
      _db.execSQL("DELETE FROM `UploadSuccessEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs first, and VACUUM runs only when no transaction is still open on
      // this connection, because SQLite refuses VACUUM inside a transaction. For example, when
      // clearAllTables is called from within an outer transaction, the rows are still deleted but
      // VACUUM is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views to map, so the tracker watches only the two named
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UploadFileEntity","UploadSuccessEntity");
  }

  @Override
  public UploadFileDao uploadFileDao() {
    // Double-checked locking: the unlocked read serves later calls, and the second null check
    // under the lock stops two threads from each creating a DAO.
    if (_uploadFileDao != null) {
      return _uploadFileDao;
    } else {
      synchronized(this) {
        if(_uploadFileDao == null) {
          _uploadFileDao = new UploadFileDao_Impl(this);
        }
        return _uploadFileDao;
      }
    }
  }

  @Override
  public UploadSuccessDao uploadSuccessDao() {
    // Same lazy single-instance pattern as uploadFileDao, also locking on this database object.
    if (_uploadSuccessDao != null) {
      return _uploadSuccessDao;
    } else {
      synchronized(this) {
        if(_uploadSuccessDao == null) {
          _uploadSuccessDao = new UploadSuccessDao_Impl(this);
        }
        return _uploadSuccessDao;
      }
    }
  }
}
