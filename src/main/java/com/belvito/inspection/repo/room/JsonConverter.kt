/*
 * Lets Room store Survey, Case, SurveyInfo and CreateCaseRequest in text columns by turning each
 * into a JSON string with Gson and reading it back.
 */
package com.belvito.inspection.repo.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyInfo

class JsonConverter {

    /**
     * Only the Survey pair accepts null, mapping a null column to null and back; the other three
     * pairs take and return non-null values.
     */
    @TypeConverter
    fun surveyFromJson(question: String?): Survey? {
        question ?: return null
        return Gson().fromJson(question, Survey::class.java)
    }

    @TypeConverter
    fun toSurveyJson(question: Survey?): String? {
        question ?: return null
        return Gson().toJson(question).toString()
    }

    /**
     * A new Gson is made on every call. Fields missing from the stored JSON come back null or
     * zero, even where the Kotlin type is non-null.
     */
    @TypeConverter
    fun caseFromJson(string: String): Case= Gson().fromJson(string, Case::class.java)

    @TypeConverter
    fun toCaseJson(case: Case): String = Gson().toJson(case).toString()

    @TypeConverter
    fun surveyInfoFromJson(string: String): SurveyInfo= Gson().fromJson(string, SurveyInfo::class.java)

    @TypeConverter
    fun toSurveyInfoJson(surveyInfo: SurveyInfo): String = Gson().toJson(surveyInfo).toString()

    @TypeConverter
    fun createCaseRequestFromJson(createcase: String): CreateCaseRequest= Gson().fromJson(createcase, CreateCaseRequest::class.java)

    @TypeConverter
    fun toCreateCaseRequestJson(createcaseJSON: CreateCaseRequest): String = Gson().toJson(createcaseJSON).toString()
}
