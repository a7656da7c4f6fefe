/*
 * Keeps one upload-progress row per case in UploadSuccessEntity, holding a count of uploaded files
 * and a flag for whether the video was uploaded. The constructor prepares an insert-or-replace
 * adapter and three shared statements that delete a case's row or overwrite one of its two fields.
 * Each write checks it is not inside a suspending transaction and runs in its own transaction on
 * the given database. Each shared statement is acquired before binding and released in a finally
 * block after the transaction ends. getAllSuccess reads every row back into new entity objects.
 */
package com.belvito.fileuploadlibrary.db;

import android.database.Cursor;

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
public final class UploadSuccessDao_Impl implements UploadSuccessDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UploadSuccessEntity> __insertionAdapterOfUploadSuccessEntity;

  // Shared statements are compiled once, lent out by acquire() and returned by release() in each
  // method's finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFilesUploaded;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoUploaded;

  public UploadSuccessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadSuccessEntity = new EntityInsertionAdapter<UploadSuccessEntity>(__db) {
      @Override
      public String createQuery() {
        // Conflicts are resolved on the case_id primary key. For example, inserting ("A", 2,
        // false) and then ("A", 3, true) leaves a single row for A holding 3 and true.
        return "INSERT OR REPLACE INTO `UploadSuccessEntity` (`case_id`,`filesUploaded`,`isVideoUploaded`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadSuccessEntity value) {
        // A null case id binds SQL NULL; otherwise the id becomes the key used by every other
        // statement here.
        if (value.getCaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCaseId());
        }
        stmt.bindLong(2, value.getFilesUploaded());
        final int _tmp;
        // The boolean is stored as 1 or 0, matching the non-zero test in getAllSuccess.
        _tmp = value.isVideoUploaded() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UploadSuccessEntity WHERE case_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFilesUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes an absolute value rather than adding to the stored count.
        final String _query = "UPDATE UploadSuccessEntity SET filesUploaded = ?  WHERE case_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UploadSuccessEntity SET isVideoUploaded = ? WHERE case_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(UploadSuccessEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadSuccessEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCaseId(String caseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseId.acquire();
    int _argIndex = 1;
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCaseId.release(_stmt);
    }
  }

  @Override
  public void updateUploadCount(int filesUploaded, String caseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilesUploaded.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, filesUploaded);
    _argIndex = 2;
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFilesUploaded.release(_stmt);
    }
  }

  @Override
  public void updateVideoUploaded(boolean uploaded, String caseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoUploaded.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = uploaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (caseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVideoUploaded.release(_stmt);
    }
  }

  @Override
  public List<UploadSuccessEntity> getAllSuccess() {
    final String _sql = "SELECT * FROM UploadSuccessEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a missing column throws.
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfFilesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "filesUploaded");
      final int _cursorIndexOfIsVideoUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideoUploaded");
      final List<UploadSuccessEntity> _result = new ArrayList<UploadSuccessEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadSuccessEntity _item;
        final String _tmpCaseId;
        _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
        final int _tmpFilesUploaded;
        _tmpFilesUploaded = _cursor.getInt(_cursorIndexOfFilesUploaded);
        final boolean _tmpIsVideoUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoUploaded);
        // Any non-zero stored value is read as true.
        _tmpIsVideoUploaded = _tmp != 0;
        _item = new UploadSuccessEntity(_tmpCaseId,_tmpFilesUploaded,_tmpIsVideoUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
