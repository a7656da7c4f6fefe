/*
 * Closed set of outcomes for the case details screen. Several pair a nullable success flag with an
 * error, while ReloadResult and ErrorResult carry no data.
 */
package com.belvito.inspection.ui.casedetails

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import com.belvito.inspection.repo.pojo.cases.SingleCaseData

sealed class CaseDetailsResult {

    data class InitializationResult(
        val isCaseActive: Boolean,
    ) : CaseDetailsResult()

    /**
     * success is nullable, so it has three states: true, false or unset.
     */
    data class CaseDetailResult(
        val caseDetails: SingleCaseData?,
        val success: Boolean?,
        val error: String?,
    ) : CaseDetailsResult()

    data class ShowDeclineCaseDialog(val inspection_id: String, val case_id: String) :
        CaseDetailsResult()

    data class CaseAcceptResult(val success: Boolean, val error: String?) : CaseDetailsResult()

    object ReloadResult : CaseDetailsResult()

    /**
     * Unlike CaseDetailResult, the error here is a SavingEditsError rather than a String.
     */
    data class CaseDetailsViewSaveEditsResult(
        val caseDetails: SingleCaseData?,
        val success: Boolean?,
        val error: SavingEditsError?,
    ) :
        CaseDetailsResult()

    object ErrorResult : CaseDetailsResult()

    /**
     * A destination is required even when error is set; bundle may be null.
     */
    data class StartInspectionResult(
        val destination: FragmentNavigator.Destination,
        val bundle: Bundle?,
        val error: String?,
    ) : CaseDetailsResult()
}
