/*
 * Implements the Room database for five tables: cases, surveyConfiguration, caseIdMap, offlineCase
 * and payments. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * those tables at schema version 14 and records the open database in mDatabase.
 * createInvalidationTracker lists the same tables so change observers hear about writes, and
 * clearAllTables empties all five inside one transaction. Each DAO getter builds its DAO lazily on
 * first use and then returns that same object for this database instance. Table names must stay
 * identical across the create, drop, validation, invalidation and delete statements.
 */
package com.belvito.inspection.repo.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvito.inspection.repo.room.dao.CaseDao;
import com.belvito.inspection.repo.room.dao.CaseDaoImpl;
import com.belvito.inspection.repo.room.dao.CaseIdMapDao;
import com.belvito.inspection.repo.room.dao.CaseIdMapperDaoImpl;
import com.belvito.inspection.repo.room.dao.OfflineCaseDao;
import com.belvito.inspection.repo.room.dao.OfflineCaseDaoImpl;
import com.belvito.inspection.repo.room.dao.PaymentDao;
import com.belvito.inspection.repo.room.dao.PaymentDaoImpl;
import com.belvito.inspection.repo.room.dao.SurveyDao;
import com.belvito.inspection.repo.room.dao.SurveyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in the abstract DAO getters and Room hooks of AppDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once under the lock on this; volatile lets the unlocked
   * first read in the getter see a fully built DAO published by another thread.
   */
  private volatile CaseDao caseDao;

  private volatile SurveyDao surveyDao;

  private volatile CaseIdMapDao caseIdMapDao;

  private volatile OfflineCaseDao offlineCaseDao;

  private volatile PaymentDao paymentDao;

  /**
   * Builds the SQLite open helper whose callback runs the delegate below for creation, migration,
   * schema validation and opening.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(14) sets the schema version this database expects, which RoomOpenHelper compares
    // with the stored version to decide whether to create, migrate or just open. The first string
    // after the delegate is the same hash that createAllTables writes into room_master_table, and
    // RoomOpenHelper checks the stored hash against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement must match the columns checked in onValidateSchema(), or it reports a mismatch
        // for that table. In cases only survey is nullable, so timer and paymentInfo must
        // always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cases` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `survey` TEXT, `timer` REAL NOT NULL, `paymentInfo` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // uid is an AUTOINCREMENT integer key that SQLite can assign on insert; caseType is the
        // only nullable column of this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surveyConfiguration` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleCategory` TEXT NOT NULL, `companyName` TEXT NOT NULL, `caseType` TEXT, `survey` TEXT NOT NULL)");
        // caseId may be null while internalCaseId is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `caseIdMap` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caseId` TEXT, `internalCaseId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineCase` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // payments is keyed by internalCaseId, so at most one payment row exists per internal case
        // id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payments` (`internalCaseId` TEXT NOT NULL, `amount` REAL NOT NULL, `paymentMethod` TEXT NOT NULL, PRIMARY KEY(`internalCaseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps one row under a fixed id; INSERT OR REPLACE overwrites that row
        // instead of adding a second, and its hash must equal the first string passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffdc849e9babd2a58ce5e2711eb83b1f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the five app tables but leaves room_master_table, then calls onDestructiveMigration on
        // each callback when mCallbacks is set.
        _db.execSQL("DROP TABLE IF EXISTS `cases`");
        _db.execSQL("DROP TABLE IF EXISTS `surveyConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `caseIdMap`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineCase`");
        _db.execSQL("DROP TABLE IF EXISTS `payments`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables when the database file is first created, passing the database
      // to each registered callback's onCreate in list order.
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
        // mDatabase is set before internalInitInvalidationTracker and the callbacks run, so anything reading mDatabase during
        // those calls sees this database.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so later writes to the listed
        // tables can be reported to observers; it runs before the callbacks' onOpen.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Before any migration step runs, removes Room's FTS content-sync triggers from the
      // database.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is compared in creation order against the schema read from _db. The first
        // mismatch returns false with an Expected/Found message naming the table and entity class.
        // Map capacities equal the column counts, for example 5 for cases and 2 for
        // offlineCase.
        final HashMap<String, TableInfo.Column> _columnsCaseEntity = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, declared type, NOT NULL flag and primary-key position: id is
        // key position 1, the other columns 0, and survey is the one with NOT NULL false. No
        // default value is expected for any column.
        _columnsCaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCaseEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsCaseEntity.put("survey", new TableInfo.Column("survey", "TEXT", false, 0, null, 1));
        _columnsCaseEntity.put("timer", new TableInfo.Column("timer", "REAL", true, 0, null, 1));
        _columnsCaseEntity.put("paymentInfo", new TableInfo.Column("paymentInfo", "TEXT", true, 0, null, 1));
        // Empty sets: cases is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaseEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaseEntity = new TableInfo("cases", _columnsCaseEntity, _foreignKeysCaseEntity, _indicesCaseEntity);
        final TableInfo _existingCaseEntity = TableInfo.read(_db, "cases");
        if (! _infoCaseEntity.equals(_existingCaseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "cases(com.belvito.inspection.repo.room.entity.CaseEntity).\n"
                  + " Expected:\n" + _infoCaseEntity + "\n"
                  + " Found:\n" + _existingCaseEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSurveyEntity = new HashMap<String, TableInfo.Column>(5);
        // uid is the single-column primary key, hence position 1; caseType is nullable, matching
        // the CREATE statement.
        _columnsSurveyEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsSurveyEntity.put("vehicleCategory", new TableInfo.Column("vehicleCategory", "TEXT", true, 0, null, 1));
        _columnsSurveyEntity.put("companyName", new TableInfo.Column("companyName", "TEXT", true, 0, null, 1));
        _columnsSurveyEntity.put("caseType", new TableInfo.Column("caseType", "TEXT", false, 0, null, 1));
        _columnsSurveyEntity.put("survey", new TableInfo.Column("survey", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurveyEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurveyEntity = new TableInfo("surveyConfiguration", _columnsSurveyEntity, _foreignKeysSurveyEntity, _indicesSurveyEntity);
        final TableInfo _existingSurveyEntity = TableInfo.read(_db, "surveyConfiguration");
        if (! _infoSurveyEntity.equals(_existingSurveyEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "surveyConfiguration(com.belvito.inspection.repo.room.entity.SurveyEntity).\n"
                  + " Expected:\n" + _infoSurveyEntity + "\n"
                  + " Found:\n" + _existingSurveyEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCaseIDMapper = new HashMap<String, TableInfo.Column>(3);
        _columnsCaseIDMapper.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        // caseId is nullable here, the only such column of caseIdMap.
        _columnsCaseIDMapper.put("caseId", new TableInfo.Column("caseId", "TEXT", false, 0, null, 1));
        _columnsCaseIDMapper.put("internalCaseId", new TableInfo.Column("internalCaseId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaseIDMapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaseIDMapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaseIDMapper = new TableInfo("caseIdMap", _columnsCaseIDMapper, _foreignKeysCaseIDMapper, _indicesCaseIDMapper);
        final TableInfo _existingCaseIDMapper = TableInfo.read(_db, "caseIdMap");
        if (! _infoCaseIDMapper.equals(_existingCaseIDMapper)) {
          return new RoomOpenHelper.ValidationResult(false, "caseIdMap(com.belvito.inspection.repo.room.entity.CaseIDMapEntity).\n"
                  + " Expected:\n" + _infoCaseIDMapper + "\n"
                  + " Found:\n" + _existingCaseIDMapper);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineCaseEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsOfflineCaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsOfflineCaseEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineCaseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineCaseEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineCaseEntity = new TableInfo("offlineCase", _columnsOfflineCaseEntity, _foreignKeysOfflineCaseEntity, _indicesOfflineCaseEntity);
        final TableInfo _existingOfflineCaseEntity = TableInfo.read(_db, "offlineCase");
        if (! _infoOfflineCaseEntity.equals(_existingOfflineCaseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "offlineCase(com.belvito.inspection.repo.room.entity.OfflineCaseEntity).\n"
                  + " Expected:\n" + _infoOfflineCaseEntity + "\n"
                  + " Found:\n" + _existingOfflineCaseEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPaymentEntity = new HashMap<String, TableInfo.Column>(3);
        // internalCaseId is both NOT NULL and primary key position 1, mirroring PRIMARY
        // KEY(`internalCaseId`).
        _columnsPaymentEntity.put("internalCaseId", new TableInfo.Column("internalCaseId", "TEXT", true, 1, null, 1));
        _columnsPaymentEntity.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
        _columnsPaymentEntity.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentEntity = new HashSet<TableInfo.Index>(0);
        // The same table name must be used in create, drop, this check and the table list in
        // createInvalidationTracker().
        final TableInfo _infoPaymentEntity = new TableInfo("payments", _columnsPaymentEntity, _foreignKeysPaymentEntity, _indicesPaymentEntity);
        final TableInfo _existingPaymentEntity = TableInfo.read(_db, "payments");
        if (! _infoPaymentEntity.equals(_existingPaymentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "payments(com.belvito.inspection.repo.room.entity.PaymentEntity).\n"
                  + " Expected:\n" + _infoPaymentEntity + "\n"
                  + " Found:\n" + _existingPaymentEntity);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ffdc849e9babd2a58ce5e2711eb83b1f", "6aaeb0f47560bd7f2a09aaacc7c4476e");
    // The helper configuration takes the context and name from Room's DatabaseConfiguration; a
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The open-helper factory from the configuration builds the actual helper; _openCallback runs
    // when a database is first obtained from it, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so both maps are empty. The five names listed must
    // match the created tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can be observed, and observers on a name are notified after writes to
    // that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cases","surveyConfiguration","caseIdMap","offlineCase","payments");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // Uses the writable connection because every step below modifies data.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five DELETEs run in one transaction, so either all tables are emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      // Rows are deleted, not tables dropped, so the schema and room_master_table stay as they
      // are.
      _db.execSQL("DELETE FROM `cases`");
      _db.execSQL("DELETE FROM `surveyConfiguration`");
      _db.execSQL("DELETE FROM `caseIdMap`");
      _db.execSQL("DELETE FROM `offlineCase`");
      _db.execSQL("DELETE FROM `payments`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE throws, committing only if setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // A full WAL checkpoint copies the log back into the main database file; the returned cursor
      // is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CaseDao getCaseDao() {
    // Fast path without locking once the DAO exists.
    if (caseDao != null) {
      return caseDao;
    } else {
      // Double-checked locking on this: the second null test stops two threads that both saw null
      // from creating two CaseDaoImpl objects.
      synchronized(this) {
        if(caseDao == null) {
          caseDao = new CaseDaoImpl(this);
        }
        return caseDao;
      }
    }
  }

  /**
   * Same lazy, once-only construction as getCaseDao, returning a CaseIdMapperDaoImpl bound to this
   * database.
   */
  @Override
  public CaseIdMapDao getCaseIdMapDao() {
    if (caseIdMapDao != null) {
      return caseIdMapDao;
    } else {
      synchronized(this) {
        if(caseIdMapDao == null) {
          caseIdMapDao = new CaseIdMapperDaoImpl(this);
        }
        return caseIdMapDao;
      }
    }
  }

  /**
   * Lazily builds one OfflineCaseDaoImpl per database instance with the same locking pattern.
   */
  @Override
  public OfflineCaseDao getOfflineCaseDao() {
    if (offlineCaseDao != null) {
      return offlineCaseDao;
    } else {
      synchronized(this) {
        if(offlineCaseDao == null) {
          offlineCaseDao = new OfflineCaseDaoImpl(this);
        }
        return offlineCaseDao;
      }
    }
  }

  /**
   * One PaymentDaoImpl per database instance, created on first call under the lock on this.
   */
  @Override
  public PaymentDao getPaymentDao() {
    if (paymentDao != null) {
      return paymentDao;
    } else {
      synchronized(this) {
        if(paymentDao == null) {
          paymentDao = new PaymentDaoImpl(this);
        }
        return paymentDao;
      }
    }
  }

  /**
   * Creates the SurveyDaoImpl on first use and returns that same instance on later calls.
   */
  @Override
  public SurveyDao getSurveyDao() {
    if (surveyDao != null) {
      return surveyDao;
    } else {
      synchronized(this) {
        if(surveyDao == null) {
          surveyDao = new SurveyDaoImpl(this);
        }
        return surveyDao;
      }
    }
  }
}
