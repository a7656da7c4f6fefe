/*
 * Stores, reads and deletes payment rows in the payments table through a RoomDatabase, keyed by
 * internalCaseId. The constructor builds one insertion adapter and two reusable delete statements.
 * The write methods run these inside a transaction they open and close themselves, while
 * getPayment binds a pooled one-off query and maps its first row back to a PaymentEntity. Each
 * method first calls assertNotSuspendingTransaction, so calls belong in blocking code rather than
 * inside a suspending Room transaction.
 */
package com.belvito.inspection.repo.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.belvito.inspection.repo.room.entity.PaymentEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PaymentDaoImpl implements PaymentDao {
  /**
   * Database that every adapter and statement here is bound to; all transactions begin and end on
   * it.
   */
  private final RoomDatabase database;

  /**
   * Fills the three insert placeholders from a PaymentEntity; the same adapter serves every insert
   * call.
   */
  private final EntityInsertionAdapter<PaymentEntity> insertAdapter;

  /**
   * Reusable compiled DELETE for one case id; each acquire() must be matched by release() so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement deleteByCaseIdQuery;

  private final SharedSQLiteStatement deleteAllQuery;

  public PaymentDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PaymentEntity>(database) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a second payment for the same internalCaseId replaces the stored row.
        return "INSERT OR REPLACE INTO `payments` (`internalCaseId`,`amount`,`paymentMethod`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PaymentEntity value) {
        // A null id is bound as SQL NULL instead of going to bindString.
        if (value.getInternalCaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getInternalCaseId());
        }
        // The amount is stored as a REAL with bindDouble, but getPayment reads it back with
        // getFloat.
        stmt.bindDouble(2, value.getAmount());
        if (value.getPaymentMethod() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaymentMethod());
        }
      }
    };
    this.deleteByCaseIdQuery = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM payments WHERE internalCaseId = ?";
        return _query;
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM payments";
        return _query;
      }
    };
  }

  @Override
  public void insert(PaymentEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // setTransactionSuccessful() is reached only if the statement did not throw, and
    // endTransaction() in finally runs either way.
    try {
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deletePayment(String id) {
    database.assertNotSuspendingTransaction();
    // The statement is taken before binding and handed back to deleteByCaseIdQuery in finally,
    // after endTransaction(), even if executeUpdateDelete() throws.
    final SupportSQLiteStatement _stmt = deleteByCaseIdQuery.acquire();
    // With a null id the WHERE clause becomes internalCaseId = NULL, which is never true in SQL,
    // so deletePayment(null) removes no rows.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByCaseIdQuery.release(_stmt);
    }
  }

  @Override
  public int deleteAllPayments() {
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
  public PaymentEntity getPayment(String id) {
    // The query object comes from Room's pool with one argument slot and goes back to the pool in
    // finally through release().
    final String _sql = "SELECT * FROM payments WHERE internalCaseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As with deletePayment, binding NULL matches no row, so getPayment(null) returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Columns are located by name, so the column order produced by SELECT * does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfInternalCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalCaseId");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
      final PaymentEntity _result;
      // Only the first matching row is mapped; an empty result yields null rather than an
      // exception.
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
      _cursor.close();
      _statement.release();
    }
  }
}
