package com.belvito.inspection.repo.room;

import androidx.room.l_2;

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
 * Holds five lazily created DAOs. Tables are created, dropped and checked against the expected
 * schema in the open callback below.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields must stay volatile for the double-checked creation in the getters. Without it,
   * another thread could see a DAO that is not fully built.
   */
  private volatile CaseDao caseDao;

  private volatile SurveyDao surveyDao;

  private volatile CaseIdMapDao caseIdMapDao;

  private volatile OfflineCaseDao offlineCaseDao;

  private volatile PaymentDao paymentDao;

  @Override
  protected f.t.a.c a(androidx.room.a config) {
    final l_2 _openCallback = new l_2(config, new l_2.a(36) {
      @Override
      public void a(f.t.a.b _db) {
        // Each CREATE statement must match the columns checked in g(), or g() reports a mismatch
        // for that table. In caseEntity only survey is nullable, so timer and paymentInfo must
        // always be supplied.
        _db.a("CREATE TABLE IF NOT EXISTS `caseEntity` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `survey` TEXT, `timer` REAL NOT NULL, `paymentInfo` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.a("CREATE TABLE IF NOT EXISTS `surveyEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleCategory` TEXT NOT NULL, `companyName` TEXT NOT NULL, `caseType` TEXT, `survey` TEXT NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS `mediaEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `promptCode` TEXT NOT NULL, `uploadType` TEXT NOT NULL, `serverCaseID` TEXT NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS `caseIDMapper` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caseId` TEXT, `internalCaseId` TEXT NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS `offlineCaseEntity` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.a("CREATE TABLE IF NOT EXISTS `PaymentEntity` (`internalCaseId` TEXT NOT NULL, `amount` REAL NOT NULL, `paymentMethod` TEXT NOT NULL, PRIMARY KEY(`internalCaseId`))");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same literal passed first after the callback below; change
        // both together.
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffdc849e9babd2a58ce5e2711eb83b1f')");
      }

      @Override
      public void b(f.t.a.b _db) {
        // Drops the six app tables but leaves room_master_table, then calls b() on each entry of h
        // when h is set.
        _db.a("DROP TABLE IF EXISTS `caseEntity`");
        _db.a("DROP TABLE IF EXISTS `surveyEntity`");
        _db.a("DROP TABLE IF EXISTS `mediaEntity`");
        _db.a("DROP TABLE IF EXISTS `caseIDMapper`");
        _db.a("DROP TABLE IF EXISTS `offlineCaseEntity`");
        _db.a("DROP TABLE IF EXISTS `PaymentEntity`");
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(f.t.a.b _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(f.t.a.b _db) {
        // a_4 is set before a(_db) and before the h entries run, so anything reading a_4 during
        // those calls sees this database.
        AppDatabase_Impl.this.a_4 = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(f.t.a.b _db) {
      }

      @Override
      public void f(f.t.a.b _db) {
        androidx.room.t.c.a(_db);
      }

      @Override
      protected l_2.b g(f.t.a.b _db) {
        // Each table is compared in creation order against the schema read from _db. The first
        // mismatch returns false with an Expected/Found message naming the table and entity class.
        // Map capacities equal the column counts, for example 5 for caseEntity and 2 for
        // offlineCaseEntity.
        final HashMap<String, androidx.room.t.f_2.a> _columnsCaseEntity = new HashMap<String, androidx.room.t.f_2.a>(5);
        // The boolean is true exactly where the CREATE statement declares NOT NULL. The fourth
        // argument is 1 only on the PRIMARY KEY column.
        _columnsCaseEntity.put("id", new androidx.room.t.f_2.a("id", "TEXT", true, 1, null, 1));
        _columnsCaseEntity.put("data", new androidx.room.t.f_2.a("data", "TEXT", true, 0, null, 1));
        _columnsCaseEntity.put("survey", new androidx.room.t.f_2.a("survey", "TEXT", false, 0, null, 1));
        _columnsCaseEntity.put("timer", new androidx.room.t.f_2.a("timer", "REAL", true, 0, null, 1));
        _columnsCaseEntity.put("paymentInfo", new androidx.room.t.f_2.a("paymentInfo", "TEXT", true, 0, null, 1));
        // No foreign keys or indices are expected. Adding either to a CREATE statement needs a
        // matching entry here, or the comparison fails.
        final HashSet<androidx.room.t.f_2.b> _foreignKeysCaseEntity = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesCaseEntity = new HashSet<androidx.room.t.f_2.d>(0);
        final androidx.room.t.f_2 _infoCaseEntity = new androidx.room.t.f_2("caseEntity", _columnsCaseEntity, _foreignKeysCaseEntity, _indicesCaseEntity);
        final androidx.room.t.f_2 _existingCaseEntity = androidx.room.t.f_2.a(_db, "caseEntity");
        if (! _infoCaseEntity.equals(_existingCaseEntity)) {
          return new l_2.b(false, "caseEntity(com.belvito.inspection.repo.room.entities.CaseEntity).\n"
                  + " Expected:\n" + _infoCaseEntity + "\n"
                  + " Found:\n" + _existingCaseEntity);
        }
        final HashMap<String, androidx.room.t.f_2.a> _columnsSurveyEntity = new HashMap<String, androidx.room.t.f_2.a>(5);
        _columnsSurveyEntity.put("uid", new androidx.room.t.f_2.a("uid", "INTEGER", true, 1, null, 1));
        _columnsSurveyEntity.put("vehicleCategory", new androidx.room.t.f_2.a("vehicleCategory", "TEXT", true, 0, null, 1));
        _columnsSurveyEntity.put("companyName", new androidx.room.t.f_2.a("companyName", "TEXT", true, 0, null, 1));
        // caseType is nullable in its CREATE statement, hence false.
        _columnsSurveyEntity.put("caseType", new androidx.room.t.f_2.a("caseType", "TEXT", false, 0, null, 1));
        _columnsSurveyEntity.put("survey", new androidx.room.t.f_2.a("survey", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b> _foreignKeysSurveyEntity = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesSurveyEntity = new HashSet<androidx.room.t.f_2.d>(0);
        final androidx.room.t.f_2 _infoSurveyEntity = new androidx.room.t.f_2("surveyEntity", _columnsSurveyEntity, _foreignKeysSurveyEntity, _indicesSurveyEntity);
        final androidx.room.t.f_2 _existingSurveyEntity = androidx.room.t.f_2.a(_db, "surveyEntity");
        if (! _infoSurveyEntity.equals(_existingSurveyEntity)) {
          return new l_2.b(false, "surveyEntity(com.belvito.inspection.repo.room.entities.SurveyEntity).\n"
                  + " Expected:\n" + _infoSurveyEntity + "\n"
                  + " Found:\n" + _existingSurveyEntity);
        }
        final HashMap<String, androidx.room.t.f_2.a> _columnsMediaEntity = new HashMap<String, androidx.room.t.f_2.a>(5);
        _columnsMediaEntity.put("uid", new androidx.room.t.f_2.a("uid", "INTEGER", true, 1, null, 1));
        _columnsMediaEntity.put("filePath", new androidx.room.t.f_2.a("filePath", "TEXT", true, 0, null, 1));
        _columnsMediaEntity.put("promptCode", new androidx.room.t.f_2.a("promptCode", "TEXT", true, 0, null, 1));
        _columnsMediaEntity.put("uploadType", new androidx.room.t.f_2.a("uploadType", "TEXT", true, 0, null, 1));
        _columnsMediaEntity.put("serverCaseID", new androidx.room.t.f_2.a("serverCaseID", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b> _foreignKeysMediaEntity = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesMediaEntity = new HashSet<androidx.room.t.f_2.d>(0);
        final androidx.room.t.f_2 _infoMediaEntity = new androidx.room.t.f_2("mediaEntity", _columnsMediaEntity, _foreignKeysMediaEntity, _indicesMediaEntity);
        final androidx.room.t.f_2 _existingMediaEntity = androidx.room.t.f_2.a(_db, "mediaEntity");
        if (! _infoMediaEntity.equals(_existingMediaEntity)) {
          return new l_2.b(false, "mediaEntity(com.belvito.inspection.repo.room.entities.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaEntity + "\n"
                  + " Found:\n" + _existingMediaEntity);
        }
        final HashMap<String, androidx.room.t.f_2.a> _columnsCaseIDMapper = new HashMap<String, androidx.room.t.f_2.a>(3);
        _columnsCaseIDMapper.put("uid", new androidx.room.t.f_2.a("uid", "INTEGER", true, 1, null, 1));
        // caseId may be null; internalCaseId may not.
        _columnsCaseIDMapper.put("caseId", new androidx.room.t.f_2.a("caseId", "TEXT", false, 0, null, 1));
        _columnsCaseIDMapper.put("internalCaseId", new androidx.room.t.f_2.a("internalCaseId", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b> _foreignKeysCaseIDMapper = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesCaseIDMapper = new HashSet<androidx.room.t.f_2.d>(0);
        final androidx.room.t.f_2 _infoCaseIDMapper = new androidx.room.t.f_2("caseIDMapper", _columnsCaseIDMapper, _foreignKeysCaseIDMapper, _indicesCaseIDMapper);
        final androidx.room.t.f_2 _existingCaseIDMapper = androidx.room.t.f_2.a(_db, "caseIDMapper");
        if (! _infoCaseIDMapper.equals(_existingCaseIDMapper)) {
          return new l_2.b(false, "caseIDMapper(com.belvito.inspection.repo.room.entities.CaseIDMapEntity).\n"
                  + " Expected:\n" + _infoCaseIDMapper + "\n"
                  + " Found:\n" + _existingCaseIDMapper);
        }
        final HashMap<String, androidx.room.t.f_2.a> _columnsOfflineCaseEntity = new HashMap<String, androidx.room.t.f_2.a>(2);
        _columnsOfflineCaseEntity.put("id", new androidx.room.t.f_2.a("id", "TEXT", true, 1, null, 1));
        _columnsOfflineCaseEntity.put("data", new androidx.room.t.f_2.a("data", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b> _foreignKeysOfflineCaseEntity = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesOfflineCaseEntity = new HashSet<androidx.room.t.f_2.d>(0);
        final androidx.room.t.f_2 _infoOfflineCaseEntity = new androidx.room.t.f_2("offlineCaseEntity", _columnsOfflineCaseEntity, _foreignKeysOfflineCaseEntity, _indicesOfflineCaseEntity);
        final androidx.room.t.f_2 _existingOfflineCaseEntity = androidx.room.t.f_2.a(_db, "offlineCaseEntity");
        if (! _infoOfflineCaseEntity.equals(_existingOfflineCaseEntity)) {
          return new l_2.b(false, "offlineCaseEntity(com.belvito.inspection.repo.room.entities.OfflineCaseEntity).\n"
                  + " Expected:\n" + _infoOfflineCaseEntity + "\n"
                  + " Found:\n" + _existingOfflineCaseEntity);
        }
        final HashMap<String, androidx.room.t.f_2.a> _columnsPaymentEntity = new HashMap<String, androidx.room.t.f_2.a>(3);
        // internalCaseId is the key, so there is at most one payment row per internal case id.
        _columnsPaymentEntity.put("internalCaseId", new androidx.room.t.f_2.a("internalCaseId", "TEXT", true, 1, null, 1));
        _columnsPaymentEntity.put("amount", new androidx.room.t.f_2.a("amount", "REAL", true, 0, null, 1));
        _columnsPaymentEntity.put("paymentMethod", new androidx.room.t.f_2.a("paymentMethod", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b> _foreignKeysPaymentEntity = new HashSet<androidx.room.t.f_2.b>(0);
        final HashSet<androidx.room.t.f_2.d> _indicesPaymentEntity = new HashSet<androidx.room.t.f_2.d>(0);
        // PaymentEntity is the only table with a capital first letter. The same spelling must be
        // used in create, drop, this check and the table list in d().
        final androidx.room.t.f_2 _infoPaymentEntity = new androidx.room.t.f_2("PaymentEntity", _columnsPaymentEntity, _foreignKeysPaymentEntity, _indicesPaymentEntity);
        final androidx.room.t.f_2 _existingPaymentEntity = androidx.room.t.f_2.a(_db, "PaymentEntity");
        if (! _infoPaymentEntity.equals(_existingPaymentEntity)) {
          return new l_2.b(false, "PaymentEntity(com.belvito.inspection.repo.room.entities.PaymentEntity).\n"
                  + " Expected:\n" + _infoPaymentEntity + "\n"
                  + " Found:\n" + _existingPaymentEntity);
        }
        // Reached only when all six tables match.
        return new l_2.b(true, null);
      }
    }, "ffdc849e9babd2a58ce5e2711eb83b1f", "6aaeb0f47560bd7f2a09aaacc7c4476e");
    final f.t.a.c.b.a _sqliteConfigBuilder = f.t.a.c.b.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openCallback);
    final f.t.a.c _helper = config.a.a(_sqliteConfigBuilder.a());
    return _helper;
  }

  @Override
  protected androidx.room.g_2 d() {
    // No shadow tables or views are declared, so both maps are empty. The six names listed must
    // match the created tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "caseEntity","surveyEntity","mediaEntity","caseIDMapper","offlineCaseEntity","PaymentEntity");
  }

  /**
   * The unlocked read serves later calls without locking. The recheck inside the lock stops two
   * threads from each building a DAO.
   */
  @Override
  public CaseDao getCaseDao() {
    if (caseDao != null) {
      return caseDao;
    } else {
      synchronized(this) {
        if(caseDao == null) {
          caseDao = new CaseDaoImpl(this);
        }
        return caseDao;
      }
    }
  }

  /**
   * Builds and caches a CaseIdMapperDaoImpl as the CaseIdMapDao. It overrides AppDatabase, so a
   * rename must change both.
   */
  @Override
  public CaseIdMapDao getSurveyDao() {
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
   * Caches the OfflineCaseDao with the same locking pattern as getCaseDao.
   */
  @Override
  public OfflineCaseDao getSurveyInfoDao() {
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
   * Caches the PaymentDao with the same locking pattern.
   */
  @Override
  public PaymentDao getSurveyResponseDao() {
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
   * Caches the SurveyDao with the same locking pattern.
   */
  @Override
  public SurveyDao getQuestionDao() {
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
