/*
 * Keeps CreateCaseRequest objects in the offlineCase table, keyed by id and encoded as JSON by the
 * shared converter. A request is written whole by insert, which replaces any entry with the same
 * id, and read back and decoded by getCreateCaseRequest. It is removed singly by deleteCase or all
 * at once by deleteAllOfflineCases. No method updates part of a request, so changing a stored
 * request means inserting it again under the same id.
 */
package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest;
import com.belvito.inspection.repo.room.JsonConverter;
import com.belvito.inspection.repo.room.entity.OfflineCaseEntity;

/**
 * Room DAO over offlineCase, which holds a CreateCaseRequest as JSON under an id.
 */
public final class OfflineCaseDaoImpl implements OfflineCaseDao {
  /**
   * Database that the insert transaction, the lookup and both deletes run against.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Converter used both to encode requests on insert and to decode them on read, so both
   * directions stay in one format.
   */
  private final JsonConverter __jsonConverter = new JsonConverter();

  /**
   * Writer used by insert. OR REPLACE removes an existing row with the same id before writing, so
   * a second insert for an id overwrites the stored request.
   */
  private final androidx.room.EntityInsertionAdapter<OfflineCaseEntity> __insertionAdapterOfOfflineCaseEntity_1;

  /**
   * Compiled once and reused through acquire and release by deleteCase.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineCase;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfflineCaseDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityInsertionAdapter<OfflineCaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `offlineCase` (`id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineCaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCreateCaseRequestJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfOfflineCaseEntity_1 = new androidx.room.EntityInsertionAdapter<OfflineCaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `offlineCase` (`id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineCaseEntity value) {
        // The id fills slot 1 and the encoded request slot 2. A null id or a null JSON string is
        // bound as SQL NULL.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCreateCaseRequestJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<OfflineCaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `offlineCase` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineCaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<OfflineCaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `offlineCase` SET `id` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineCaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCreateCaseRequestJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (value.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteOfflineCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offlineCase WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offlineCase";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineCaseEntity offlineCaseEntity) {
    // Room's check that this blocking call is not made from inside a suspending transaction. The
    // insert is rolled back if the adapter throws before setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineCaseEntity_1.insert(offlineCaseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CreateCaseRequest getCreateCaseRequest(final String caseId) {
    final String _sql = "SELECT data FROM offlineCase WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (caseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, caseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final CreateCaseRequest _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = __jsonConverter.createCaseRequestFromJson(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCase(final String offlineId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineCase.acquire();
    int _argIndex = 1;
    if (offlineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, offlineId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOfflineCase.release(_stmt);
    }
  }

  @Override
  public int deleteAllOfflineCases() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
