/*
 * Closed set of home-screen events: actions without data are singleton objects, while data classes
 * carry payloads, so a when over HomeEvent can be exhaustive without an else branch.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Survey

sealed class HomeEvent {
    object Back : HomeEvent()
    object Refresh : HomeEvent()
    object Start : HomeEvent()
    object Submit : HomeEvent()
    object Retry : HomeEvent()
    object Cancel : HomeEvent()
    object Dismissed : HomeEvent()

    data class UpdateCurrentSurvey(val currentSurvey: Survey?, val currentCase: Case?) : HomeEvent()
    /**
     * Pairs a signature file path with its prompt code, case id and an Int view id.
     */
    data class SignatureFilePaths(
        val filePath: String,
        val promptCode: String,
        val caseID:String,
        val containerViewId: Int
    ) : HomeEvent()

    data class InspectionHasStarted(val internalCaseId:String):HomeEvent()
}
