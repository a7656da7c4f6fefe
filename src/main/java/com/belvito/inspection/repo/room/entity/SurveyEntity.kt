/*
 * Survey configuration for a company, vehicle category and case type, keyed by a generated uid;
 * SurveyDao looks rows up by those three columns.
 */
package com.belvito.inspection.repo.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.belvito.inspection.repo.pojo.survey.SurveyInfo

@Entity(tableName = "surveyConfiguration")
data class SurveyEntity(
    @PrimaryKey(autoGenerate = true)
    val uid: Int = 0,
    val vehicleCategory: String?,
    val companyName: String?,
    val caseType: String?,
    val survey: SurveyInfo?,
)
