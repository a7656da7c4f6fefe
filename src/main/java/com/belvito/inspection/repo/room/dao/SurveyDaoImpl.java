/*
 * Persists survey configurations in the surveyConfiguration table and reads back the survey for
 * one vehicle category, company and case type. SurveyInfo crosses the storage boundary only as
 * JSON: toSurveyInfoJson runs when a row is bound and surveyInfoFromJson runs when the survey
 * column is read. deleteAllSurveys clears the table inside its own transaction. getSurveyInfo runs
 * a pooled three-argument query and converts the first match.
 */
package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.belvito.inspection.repo.pojo.survey.SurveyInfo;
import com.belvito.inspection.repo.room.JsonConverter;
import com.belvito.inspection.repo.room.entity.SurveyEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads survey JSON stored in surveyConfiguration and turns it back into SurveyInfo.
 */
public final class SurveyDaoImpl implements SurveyDao {
  private final RoomDatabase database;

  /**
   * One converter serves both directions, so the JSON written by the bind methods is the format
   * getSurveyInfo parses.
   */
  private final JsonConverter converter = new JsonConverter();

  private final SharedSQLiteStatement deleteAllQuery;

  public SurveyDaoImpl(RoomDatabase database) {
    this.database = database;
    // The insert, delete and update adapters are created but not kept.
    new EntityInsertionAdapter<SurveyEntity>(database) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an entity whose uid is 0 is inserted with a
        // NULL uid rather than the value 0. OR ABORT makes a constraint conflict fail the
        // statement.
        return "INSERT OR ABORT INTO `surveyConfiguration` (`uid`,`vehicleCategory`,`companyName`,`caseType`,`survey`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SurveyEntity value) {
        stmt.bindLong(1, value.getUid());
        if (value.getVehicleCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVehicleCategory());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getCaseType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCaseType());
        }
        final String _tmp;
        // The SurveyInfo is serialized before binding; a null JSON result is stored as SQL NULL.
        _tmp = converter.toSurveyInfoJson(value.getSurvey());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<SurveyEntity>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `surveyConfiguration` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SurveyEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    new EntityDeletionOrUpdateAdapter<SurveyEntity>(database) {
      @Override
      protected String createQuery() {
        // uid appears both in SET and in WHERE, so the bind method supplies it twice, at
        // placeholders 1 and 6.
        return "UPDATE OR ABORT `surveyConfiguration` SET `uid` = ?,`vehicleCategory` = ?,`companyName` = ?,`caseType` = ?,`survey` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SurveyEntity value) {
        stmt.bindLong(1, value.getUid());
        if (value.getVehicleCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVehicleCategory());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getCaseType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCaseType());
        }
        final String _tmp;
        _tmp = converter.toSurveyInfoJson(value.getSurvey());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Placeholder 6 is the WHERE key, so the row changed is the one whose uid equals the
        // entity's uid.
        stmt.bindLong(6, value.getUid());
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM surveyConfiguration";
        return _query;
      }
    };
  }


  @Override
  public int deleteAllSurveys() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllQuery.release(_stmt);
    }
  }

  @Override
  public SurveyInfo getSurveyInfo(String vehicleCategory, String companyName, String caseType) {
    final String _sql = "SELECT survey FROM surveyConfiguration WHERE companyName = ? AND vehicleCategory = ? AND caseType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholders follow the SQL order companyName, vehicleCategory, caseType, not the argument
    // order. For example, getSurveyInfo("V", "C", "T") binds "C" to 1, "V" to 2 and "T" to 3.
    if (companyName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, companyName);
    }
    if (vehicleCategory == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, vehicleCategory);
    }
    // Any null argument binds NULL, and an = comparison with NULL is never true, so the query then
    // finds no row and the method returns null.
    if (caseType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, caseType);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final SurveyInfo _result;
      // Only the survey column is selected, so index 0 is that column; only the first matching row
      // is converted, and no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = converter.surveyInfoFromJson(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
