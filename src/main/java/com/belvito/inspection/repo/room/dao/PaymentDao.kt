/*
 * Room access to the payments table, which holds at most one payment per internalCaseId because
 * that column is the primary key.
 */
package com.belvito.inspection.repo.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvito.inspection.repo.room.entity.PaymentEntity

@Dao
public interface PaymentDao {
    /**
     * REPLACE means a second payment inserted for the same internalCaseId overwrites the first
     * rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public fun insert(paymentEntity: PaymentEntity?)

    @Query("SELECT * FROM payments WHERE internalCaseId = :internalCaseId")
    public fun getPayment(internalCaseId: String?): PaymentEntity?

    @Query("DELETE FROM payments WHERE internalCaseId = :internalCaseId")
    public fun deletePayment(internalCaseId: String?)

    /**
     * Deletes every payment and returns how many rows were removed.
     */
    @Query("DELETE FROM payments")
    public fun deleteAllPayments(): Int
}
