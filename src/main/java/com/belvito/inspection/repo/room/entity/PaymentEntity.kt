/*
 * One payment amount and method per internal case id.
 */
package com.belvito.inspection.repo.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payments")
data class PaymentEntity(
    @PrimaryKey val internalCaseId: String,
    val amount: Float,
    val paymentMethod: String
)
