/*
 * Reads survey configurations from surveyConfiguration by company, vehicle category and case type,
 * and can clear the table.
 */
package com.belvito.inspection.repo.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.belvito.inspection.repo.pojo.survey.SurveyInfo
import com.belvito.inspection.repo.room.entity.SurveyEntity

@Dao
interface SurveyDao : BaseDao<SurveyEntity> {
    /**
     * A null argument never equals anything in SQL, so it returns null; parameters bind by name,
     * so their order is free.
     */
    @Query("SELECT survey FROM surveyConfiguration WHERE companyName = :companyName AND vehicleCategory = :vehicleCategory AND caseType = :caseType")
    fun getSurveyInfo(
        vehicleCategory: String?, companyName: String?,
        caseType: String?
    ): SurveyInfo?

    /**
     * Deletes every row and returns how many were removed.
     */
    @Query("DELETE FROM surveyConfiguration")
    fun deleteAllSurveys(): Int

}
