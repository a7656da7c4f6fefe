/*
 * Stores, removes and lists upload file records in the UploadFileEntity table through the Room
 * database passed to the constructor. The constructor prepares four reusable statements once: an
 * insert-or-replace adapter, a delete-by-uid adapter, and two shared statements that delete or
 * update the rows matching a case and prompt pair. Each write method first checks that it is not
 * inside a suspending transaction, then runs its statement in a database transaction. That
 * transaction commits only if setTransactionSuccessful is reached and is always ended in a finally
 * block. getAllFiles reads every row back into new entity objects.
 */
package com.belvito.fileuploadlibrary.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDao_Impl implements UploadFileDao {
  // The database that owns every statement below; all transactions in this class begin and end on
  // it.
  private final RoomDatabase __db;

  // Compiled once and reused for each entity passed to insertAll.
  private final EntityInsertionAdapter<UploadFileEntity> __insertionAdapterOfUploadFileEntity;

  private final EntityDeletionOrUpdateAdapter<UploadFileEntity> __deletionAdapterOfUploadFileEntity;

  // Shared statements are handed out by acquire() and must be given back with release() before
  // another caller can reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseAndPrompt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public UploadFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadFileEntity = new EntityInsertionAdapter<UploadFileEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT id. For
        // example, an entity with uid 0 gets a new row, while one with uid 5 replaces the existing
        // row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `UploadFileEntity` (`uid`,`caseIDPromptCode`,`caseID`,`promptCode`,`filePath`,`latitude`,`longitude`,`timestamp`,`Status`,`uploadType`,`isVideo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileEntity value) {
        // The uid is bound as a long; the value 0 is the one that nullif in the query treats as
        // "no id yet".
        stmt.bindLong(1, value.getUid());
        // Each string field binds SQL NULL when its getter returns null and binds the text
        // otherwise; placeholders 2 to 10 follow the column order in the query.
        if (value.getCaseIDPromptCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCaseIDPromptCode());
        }
        if (value.getCaseID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaseID());
        }
        if (value.getPromptCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPromptCode());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilePath());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLongitude());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimestamp());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getUploadType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUploadType());
        }
        // The boolean is stored as 1 or 0, the same encoding getAllFiles decodes with its non-zero
        // test.
        final int _tmp;
        _tmp = value.isVideo() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__deletionAdapterOfUploadFileEntity = new EntityDeletionOrUpdateAdapter<UploadFileEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by primary key, so the other fields of the entity passed to delete
        // are ignored.
        return "DELETE FROM `UploadFileEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteByCaseAndPrompt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UploadFileEntity WHERE caseID = ? AND promptCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UploadFileEntity SET Status = ? WHERE caseID = ? AND promptCode = ?";
        return _query;
      }
    };
  }

  // The whole list goes in under one transaction. If any row throws, endTransaction runs without
  // the success mark and no row from the list is kept. An empty list commits a transaction with no
  // changes.
  @Override
  public void insertAll(List<UploadFileEntity> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadFileEntity.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed. Because uid is the primary key, this is 1 when a row with
  // that uid exists and 0 otherwise.
  @Override
  public int delete(UploadFileEntity file) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUploadFileEntity.handle(file);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // A null argument binds SQL NULL, and "caseID = NULL" is never true in SQL, so a null caseId or
  // promptCode deletes nothing and returns 0.
  @Override
  public int deleteByCaseAndPrompt(String caseId, String promptCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseAndPrompt.acquire();
    int _argIndex = 1;
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    _argIndex = 2;
    if (promptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, promptCode);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows matched both conditions, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside the finally block, so the statement goes
      // back to the pool even when execution throws.
      __preparedStmtOfDeleteByCaseAndPrompt.release(_stmt);
    }
  }

  @Override
  public void updateFileStatus(String status, String caseId, String promptCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    _argIndex = 3;
    if (promptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, promptCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public List<UploadFileEntity> getAllFiles() {
    final String _sql = "SELECT * FROM UploadFileEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the column order of SELECT * does not
      // matter. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCaseIDPromptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseIDPromptCode");
      final int _cursorIndexOfCaseID = CursorUtil.getColumnIndexOrThrow(_cursor, "caseID");
      final int _cursorIndexOfPromptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promptCode");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfUploadType = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadType");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      // The list is sized from the cursor's row count to avoid regrowing while rows are added.
      final List<UploadFileEntity> _result = new ArrayList<UploadFileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadFileEntity _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpCaseIDPromptCode;
        _tmpCaseIDPromptCode = _cursor.getString(_cursorIndexOfCaseIDPromptCode);
        final String _tmpCaseID;
        _tmpCaseID = _cursor.getString(_cursorIndexOfCaseID);
        final String _tmpPromptCode;
        _tmpPromptCode = _cursor.getString(_cursorIndexOfPromptCode);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpUploadType;
        _tmpUploadType = _cursor.getString(_cursorIndexOfUploadType);
        final boolean _tmpIsVideo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Any non-zero stored value reads as true, and only 0 reads as false.
        _tmpIsVideo = _tmp != 0;
        _item = new UploadFileEntity(_tmpUid,_tmpCaseIDPromptCode,_tmpCaseID,_tmpPromptCode,_tmpFilePath,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpStatus,_tmpUploadType,_tmpIsVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
