/*
 * Stores inspection cases in the cases table, one row per id holding the case as JSON, the survey
 * as JSON, a timer value and payment info text. A row is written whole by insert, which replaces
 * any row with the same id, or one column at a time by updateTimer, updateSurvey and
 * updateCaseData, which leave the other columns as they are. Reads acquire a pooled query, walk
 * the cursor and decode JSON columns with the shared converter. A lookup whose id matches no row
 * yields null, or 0.0 for the timer.
 */
package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.belvito.inspection.repo.pojo.cases.Case;
import com.belvito.inspection.repo.pojo.survey.Survey;
import com.belvito.inspection.repo.room.JsonConverter;
import com.belvito.inspection.repo.room.entity.CaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the cases table. Case and Survey values are stored as JSON text through
 * JsonConverter, and the timer is stored as a double. Each write runs in its own transaction. Each
 * query closes its cursor and releases its statement in a finally block.
 */
public final class CaseDaoImpl implements CaseDao {
  /**
   * Database that every query and transaction here runs against; the shared statements below are
   * compiled from it when first acquired and then reused.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * One converter instance serves every bind and every read, so JSON written by the adapter and
   * the update methods is decoded by the same converter in the query methods.
   */
  private final JsonConverter __jsonConverter = new JsonConverter();

  /**
   * Whole-row writer used by insert. Its OR REPLACE rule removes an existing row with the same id
   * and puts the new one in its place, so every column is overwritten and nothing is merged.
   */
  private final androidx.room.EntityInsertionAdapter<CaseEntity> __insertionAdapterOfCaseEntity_1;

  /**
   * Each shared statement is handed out by acquire and must go back through release, which every
   * write method does in its finally block after ending the transaction.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCase;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSurvey;

  private final SharedSQLiteStatement __preparedStmtOfUpdateData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CaseDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityInsertionAdapter<CaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `cases` (`id`,`data`,`survey`,`timer`,`paymentInfo`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCaseJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __jsonConverter.toSurveyJson(value.getSurvey());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        statement.bindDouble(4, value.getTimer());
        if (value.getPaymentInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPaymentInfo());
        }
      }
    };
    this.__insertionAdapterOfCaseEntity_1 = new androidx.room.EntityInsertionAdapter<CaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cases` (`id`,`data`,`survey`,`timer`,`paymentInfo`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseEntity value) {
        // Placeholders follow the column order of the query: id, data, survey, timer, paymentInfo.
        // A null id or a null JSON string is bound as SQL NULL rather than skipped, so all five
        // slots are always filled.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCaseJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __jsonConverter.toSurveyJson(value.getSurvey());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        // The timer is bound with no null check, so a zero timer is stored as 0.0.
        statement.bindDouble(4, value.getTimer());
        if (value.getPaymentInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPaymentInfo());
        }
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<CaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cases` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // Adapter created but not kept; no method of this DAO uses it
    new androidx.room.EntityDeletionOrUpdateAdapter<CaseEntity>(__db) {
      @Override
      public String createQuery() {
        // The id fills both the SET list and the WHERE slot, so the row keeps its key and only the
        // other four columns take the entity's values.
        return "UPDATE OR ABORT `cases` SET `id` = ?,`data` = ?,`survey` = ?,`timer` = ?,`paymentInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CaseEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        final String _tmp = __jsonConverter.toCaseJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __jsonConverter.toSurveyJson(value.getSurvey());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        statement.bindDouble(4, value.getTimer());
        if (value.getPaymentInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPaymentInfo());
        }
        if (value.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getId());
        }
      }
    };
    // Sets only the timer; updateTimer binds the new value to the first placeholder and the id to
    // the second.
    this.__preparedStmtOfUpdateTimer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cases SET timer = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cases WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSurvey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cases SET survey = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cases SET data = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cases";
        return _query;
      }
    };
  }

  /**
   * Room's check that this blocking call is not made from inside a suspending transaction. If the
   * adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   * Example: inserting id c7 when c7 already exists leaves one c7 row that holds only the new
   * values.
   */
  @Override
  public void insert(final CaseEntity caseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCaseEntity_1.insert(caseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CaseEntity> getAllCases() {
    // Rows are sorted by id. String ids are compared as text, so c10 sorts before c9.
    final String _sql = "SELECT * FROM cases ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed. The finally block closes the
    // cursor and returns the query to its pool, even if decoding a row throws partway through.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw rather than read the wrong field.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSurvey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfTimer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timer");
      final int _cursorIndexOfPaymentInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "paymentInfo");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<CaseEntity> _result = new ArrayList<CaseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Case _tmpData;
        final String _tmp;
        // getString returns null for a NULL column, and that null is handed to the converter as
        // is.
        _tmp = _cursor.getString(_cursorIndexOfData);
        _tmpData = __jsonConverter.caseFromJson(_tmp);
        final Survey _tmpSurvey;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSurvey);
        _tmpSurvey = __jsonConverter.surveyFromJson(_tmp_1);
        final double _tmpTimer;
        _tmpTimer = _cursor.getDouble(_cursorIndexOfTimer);
        final String _tmpPaymentInfo;
        _tmpPaymentInfo = _cursor.getString(_cursorIndexOfPaymentInfo);
        _result.add(new CaseEntity(_tmpId,_tmpData,_tmpSurvey,_tmpTimer,_tmpPaymentInfo));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getTimer(final String id) {
    final String _sql = "SELECT timer FROM cases WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the timer column, the only one selected.
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CaseEntity getCaseEntity(final String caseId) {
    final String _sql = "SELECT * FROM cases WHERE id = ?";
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
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSurvey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfTimer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timer");
      final int _cursorIndexOfPaymentInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "paymentInfo");
      final CaseEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Case _tmpData;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _tmpData = __jsonConverter.caseFromJson(_tmp);
        final Survey _tmpSurvey;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSurvey);
        _tmpSurvey = __jsonConverter.surveyFromJson(_tmp_1);
        final double _tmpTimer;
        _tmpTimer = _cursor.getDouble(_cursorIndexOfTimer);
        final String _tmpPaymentInfo;
        _tmpPaymentInfo = _cursor.getString(_cursorIndexOfPaymentInfo);
        _result = new CaseEntity(_tmpId,_tmpData,_tmpSurvey,_tmpTimer,_tmpPaymentInfo);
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
  public void deleteCase(final String id) {
    // The id is bound before the transaction opens. A missing or null id deletes nothing and
    // raises no error, because the row count from executeUpdateDelete is discarded.
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCase.acquire();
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
      // The statement is released only after the transaction has ended, so it is never handed to
      // another caller while it is still running.
      __preparedStmtOfDeleteCase.release(_stmt);
    }
  }

  @Override
  public Survey getSurvey(final String id) {
    final String _sql = "SELECT survey FROM cases WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final Survey _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = __jsonConverter.surveyFromJson(_tmp);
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
  public Case getCase(final String id) {
    final String _sql = "SELECT data FROM cases WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final Case _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = __jsonConverter.caseFromJson(_tmp);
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
  public void updateTimer(final String id, final double seconds) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimer.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, seconds);
    _argIndex = 2;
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
      __preparedStmtOfUpdateTimer.release(_stmt);
    }
  }

  @Override
  public void updateSurvey(final Survey survey, final String id) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSurvey.acquire();
    int _argIndex = 1;
    final String _tmp = __jsonConverter.toSurveyJson(survey);
    // A null JSON result is bound as NULL, which clears the survey column of that row.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateSurvey.release(_stmt);
    }
  }

  @Override
  public void updateCaseData(final Case caseModel, final String id) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    int _argIndex = 1;
    final String _tmp = __jsonConverter.toCaseJson(caseModel);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  @Override
  public int deleteAllCases() {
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
