/*
 * Maps internal case ids to case ids in the caseIdMap table. Each row carries an integer uid key,
 * a caseId and an internalCaseId. A row can be inserted before its caseId is known;
 * getUnmappedInternalCaseIds lists such rows, and updateCaseId fills them in. Lookups translate in
 * either direction and return the first match or null. Deletes work by internalCaseId, or on the
 * whole table.
 */
package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.belvito.inspection.repo.room.entity.CaseIDMapEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over caseIdMap, which pairs an internalCaseId with a caseId that may be NULL.
 * updateCaseId sets caseId later, matching on internalCaseId.
 */
public final class CaseIdMapperDaoImpl implements CaseIdMapDao {
  /**
   * Database that all reads and write transactions in this DAO run against.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Writer used by insert. nullif(?, 0) turns a uid of 0 into NULL, while a nonzero uid that
   * already exists makes OR REPLACE remove the old row first.
   */
  private final androidx.room.EntityInsertionAdapter<CaseIDMapEntity> __insertionAdapterOfCaseIDMapEntity_1;

  /**
   * Matches rows on internalCaseId, not on uid, so one call can change several rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdMaper;

  /**
   * Deletes by internalCaseId as well, so every row sharing that internal id is removed together.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CaseIdMapperDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityInsertionAdapter<CaseIDMapEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `caseIdMap` (`uid`,`caseId`,`internalCaseId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseIDMapEntity value) {
        statement.bindLong(1, value.getUid());
        if (value.getCaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCaseId());
        }
        if (value.getInternalCaseId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getInternalCaseId());
        }
      }
    };
    this.__insertionAdapterOfCaseIDMapEntity_1 = new androidx.room.EntityInsertionAdapter<CaseIDMapEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `caseIdMap` (`uid`,`caseId`,`internalCaseId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseIDMapEntity value) {
        // Example: an entity with uid 0 is written with a NULL uid, while uid 5 is written as 5
        // and replaces any existing row 5.
        statement.bindLong(1, value.getUid());
        if (value.getCaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCaseId());
        }
        if (value.getInternalCaseId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getInternalCaseId());
        }
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<CaseIDMapEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `caseIdMap` WHERE `uid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseIDMapEntity value) {
        statement.bindLong(1, value.getUid());
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<CaseIDMapEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `caseIdMap` SET `uid` = ?,`caseId` = ?,`internalCaseId` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseIDMapEntity value) {
        statement.bindLong(1, value.getUid());
        if (value.getCaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCaseId());
        }
        if (value.getInternalCaseId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getInternalCaseId());
        }
        statement.bindLong(4, value.getUid());
      }
    };
    this.__preparedStmtOfUpdateIdMaper = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE caseIdMap SET caseId = ? WHERE internalCaseId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM caseIdMap WHERE internalCaseId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM caseIdMap";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CaseIDMapEntity caseId) {
    // Room's check that this blocking call is not made from inside a suspending transaction. The
    // insert runs in its own transaction and is rolled back if the adapter throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCaseIDMapEntity_1.insert(caseId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getInternalCaseId(final String caseId) {
    final String _sql = "SELECT internalCaseId FROM caseIdMap WHERE caseId = ?";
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
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public String getCaseId(final String internalCaseId) {
    final String _sql = "SELECT caseId FROM caseIdMap WHERE internalCaseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (internalCaseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, internalCaseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public List<String> getUnmappedInternalCaseIds() {
    // IS NULL is needed because = NULL matches nothing. Rows whose internalCaseId is also NULL are
    // left out, so each list entry is a non-null id.
    final String _sql = "SELECT internalCaseId FROM caseIdMap WHERE caseId is NULL AND internalCaseId is NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteMapping(final String id) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIds.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIds.release(_stmt);
    }
  }

  @Override
  public List<CaseIDMapEntity> getAllMappings() {
    // There is no ORDER BY, so callers must not rely on the order of the list.
    final String _sql = "SELECT * FROM caseIdMap";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCaseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
      final int _cursorIndexOfInternalCaseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "internalCaseId");
      final List<CaseIDMapEntity> _result = new ArrayList<CaseIDMapEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseIDMapEntity _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpCaseId;
        _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
        final String _tmpInternalCaseId;
        _tmpInternalCaseId = _cursor.getString(_cursorIndexOfInternalCaseId);
        _item = new CaseIDMapEntity(_tmpUid,_tmpCaseId,_tmpInternalCaseId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateCaseId(final String caseId, final String internalCaseId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdMaper.acquire();
    int _argIndex = 1;
    // caseId is bound first because it fills the SET placeholder. Every row with the given
    // internalCaseId is updated. A null caseId clears the column.
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    _argIndex = 2;
    if (internalCaseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, internalCaseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIdMaper.release(_stmt);
    }
  }

  @Override
  public int deleteAllIdMaps() {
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
