/*
 * Closed set of inputs for the case details screen. Only InitializeEvent, CaseDetailsSaveEditEvent
 * and StartInspectionEvent carry data; the rest are singleton signals with no payload.
 */
package com.belvito.inspection.ui.casedetails

import androidx.navigation.fragment.FragmentNavigator
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData

sealed class CaseDetailsEvent {

    /**
     * Either case id may be null. screenType is a plain String, not the ScreenType enum.
     */
    data class InitializeEvent(
        val internalCaseId: String?,
        val serverCaseId: String?,
        val screenType: String,
    ) : CaseDetailsEvent()

    object BackToListEvent : CaseDetailsEvent()

    object DismissDialogEvent : CaseDetailsEvent()

    object RetryEvent : CaseDetailsEvent()

    data class CaseDetailsSaveEditEvent(val case_id: String, val caseEdits: UpdateCaseData) :
        CaseDetailsEvent()

    object RefreshEvent : CaseDetailsEvent()

    /**
     * The fields are var, so a received event can be changed in place. The FragmentNavigator
     * travels with the case data.
     */
    data class StartInspectionEvent(
        var case_type: String?,
        var vehicle_category: String?,
        var company_id: String?,
        var company_name: String?,
        var case_id: String?,
        val fragmentNavigator: FragmentNavigator,
    ) : CaseDetailsEvent()
}
