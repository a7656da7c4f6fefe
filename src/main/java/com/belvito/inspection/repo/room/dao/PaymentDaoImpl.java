package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.c;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.q;
import androidx.room.t.b;

import com.belvito.inspection.repo.room.entity.PaymentEntity;

import f.t.a.f_2;

/**
 * Reads, inserts and deletes PaymentEntity rows by internalCaseId.
 */
public final class PaymentDaoImpl implements PaymentDao {
  private final j_2 database;

  private final c<PaymentEntity> insertAdapter;

  private final q deleteByCaseIdQuery;

  private final q deleteAllQuery;

  public PaymentDaoImpl(j_2 database) {
    this.database = database;
    this.insertAdapter = new c<PaymentEntity>(database) {
      @Override
      public String c() {
        // With OR ABORT, a row that breaks a table constraint makes the insert throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `PaymentEntity` (`internalCaseId`,`amount`,`paymentMethod`) VALUES (?,?,?)";
      }

      @Override
      public void a(f_2 stmt, PaymentEntity value) {
        // A null internalCaseId or paymentMethod is bound as SQL NULL, while amount is always
        // bound.
        if (value.getInternalCaseId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getInternalCaseId());
        }
        stmt.a(2, value.getAmount());
        if (value.getPaymentMethod() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getPaymentMethod());
        }
      }
    };
    this.deleteByCaseIdQuery = new q(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM PaymentEntity WHERE internalCaseId = ?";
        return _query;
      }
    };
    this.deleteAllQuery = new q(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM PaymentEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(PaymentEntity entity) {
    database.b();
    database.c();
    // m() is reached only if the statement did not throw, and e() in finally runs either way.
    try {
      insertAdapter.a(entity);
      database.m();
    } finally {
      database.e();
    }
  }

  @Override
  public void deletePayment(String id) {
    database.b();
    // The statement is taken before binding and handed back to deleteByCaseIdQuery in finally,
    // after e(), even if j() throws.
    final f_2 _stmt = deleteByCaseIdQuery.a();
    // A null id binds NULL, and "internalCaseId = NULL" matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, id);
    }
    database.c();
    try {
      _stmt.j();
      database.m();
    } finally {
      database.e();
      deleteByCaseIdQuery.a(_stmt);
    }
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
  public PaymentEntity getPayment(String id) {
    final String _sql = "SELECT * FROM PaymentEntity WHERE internalCaseId = ?";
    final m_2 _statement = m_2.b(_sql, 1);
    // The same NULL rule applies here, so a null id returns null.
    if (id == null) {
      _statement.a(1);
    } else {
      _statement.a(1, id);
    }
    database.b();
    final Cursor _cursor = androidx.room.t.c.a(database, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter.
      final int _cursorIndexOfInternalCaseId = b.b(_cursor, "internalCaseId");
      final int _cursorIndexOfAmount = b.b(_cursor, "amount");
      final int _cursorIndexOfPaymentMethod = b.b(_cursor, "paymentMethod");
      final PaymentEntity _result;
      // Only the first matching row is read, and an empty result returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpInternalCaseId;
        _tmpInternalCaseId = _cursor.getString(_cursorIndexOfInternalCaseId);
        final float _tmpAmount;
        _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
        final String _tmpPaymentMethod;
        _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
        _result = new PaymentEntity(_tmpInternalCaseId,_tmpAmount,_tmpPaymentMethod);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the statement are released on every path, including exceptions.
      _cursor.close();
      _statement.b();
    }
  }
}
