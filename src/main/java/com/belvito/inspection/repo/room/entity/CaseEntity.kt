/*
 * One row of the cases table per id, holding the case plus an optional survey, a timer and a
 * payment text.
 */
package com.belvito.inspection.repo.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Survey

@Entity(tableName = "cases")
data class CaseEntity(
    @PrimaryKey val id: String,
    val data: Case,
    val survey: Survey? = null,
    val timer: Double = 0.0,
    val paymentInfo: String = "",
)
