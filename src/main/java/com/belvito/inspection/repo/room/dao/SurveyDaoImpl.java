package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.c;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.q;

import com.belvito.inspection.repo.pojo.survey.SurveyInfo;
import com.belvito.inspection.repo.room.JsonConverter;
import com.belvito.inspection.repo.room.entity.SurveyEntity;

import f.t.a.f_2;

/**
 * Reads survey JSON stored in surveyEntity and turns it back into SurveyInfo.
 */
public final class SurveyDaoImpl implements SurveyDao {
  private final j_2 database;

  /**
   * There is one converter per DAO, and getSurveyInfo uses it to parse the stored survey text.
   */
  private final JsonConverter converter = new JsonConverter();

  private final q deleteAllQuery;

  public SurveyDaoImpl(j_2 database) {
    this.database = database;
    // The insert, delete and update adapters are created but not kept.
    new c<SurveyEntity>(database) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `surveyEntity` (`uid`,`vehicleCategory`,`companyName`,`caseType`,`survey`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, SurveyEntity value) {
        stmt.a(1, value.getUid());
        if (value.getVehicleCategory() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getVehicleCategory());
        }
        if (value.getCompanyName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getCompanyName());
        }
        if (value.getCaseType() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getCaseType());
        }
        final String _tmp;
        _tmp = converter.fromSurveyInfo(value.getSurvey());
        if (_tmp == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp);
        }
      }
    };
    new b<SurveyEntity>(database) {
      @Override
      public String c() {
        return "DELETE FROM `surveyEntity` WHERE `uid` = ?";
      }

      @Override
      public void a(f_2 stmt, SurveyEntity value) {
        stmt.a(1, value.getUid());
      }
    };
    new b<SurveyEntity>(database) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `surveyEntity` SET `uid` = ?,`vehicleCategory` = ?,`companyName` = ?,`caseType` = ?,`survey` = ? WHERE `uid` = ?";
      }

      @Override
      public void a(f_2 stmt, SurveyEntity value) {
        stmt.a(1, value.getUid());
        if (value.getVehicleCategory() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getVehicleCategory());
        }
        if (value.getCompanyName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getCompanyName());
        }
        if (value.getCaseType() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getCaseType());
        }
        final String _tmp;
        _tmp = converter.fromSurveyInfo(value.getSurvey());
        if (_tmp == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp);
        }
        stmt.a(6, value.getUid());
      }
    };
    this.deleteAllQuery = new q(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM surveyEntity";
        return _query;
      }
    };
  }


  @Override
  public int count() {
    database.b();
    final f_2 _stmt = deleteAllQuery.a();
    database.c();
    try {
      final int _result = _stmt.j();
      database.m();
      return _result;
    } finally {
      database.e();
      deleteAllQuery.a(_stmt);
    }
  }

  @Override
  public SurveyInfo getSurveyInfo(String companyName, String vehicleCategory, String caseType) {
    // All three columns must match. A null argument binds NULL, which matches nothing, so the
    // result is null.
    final String _sql = "SELECT survey FROM surveyEntity WHERE companyName =? AND vehicleCategory= ? AND caseType = ? ";
    final m_2 _statement = m_2.b(_sql, 3);
    // Binding order is companyName, vehicleCategory, caseType, matching the placeholders left to
    // right.
    if (companyName == null) {
      _statement.a(1);
    } else {
      _statement.a(1, companyName);
    }
    if (vehicleCategory == null) {
      _statement.a(2);
    } else {
      _statement.a(2, vehicleCategory);
    }
    if (caseType == null) {
      _statement.a(3);
    } else {
      _statement.a(3, caseType);
    }
    database.b();
    final Cursor _cursor = androidx.room.t.c.a(database, _statement, false, null);
    try {
      final SurveyInfo _result;
      // When several rows share the same three values, only the first is used, and no row yields
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        // Index 0 is survey, because it is the only selected column.
        _tmp = _cursor.getString(0);
        _result = converter.toSurveyInfo(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if conversion throws.
      _cursor.close();
      _statement.b();
    }
  }
}
