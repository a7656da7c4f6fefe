/*
 * Sealed set of results in which every case is a data class, carrying navigation targets, case
 * lists, phone numbers, loading flags or accept/decline outcomes, so a when over HomeResult can be
 * exhaustive.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.pojo.CaseType
import com.belvito.inspection.repo.pojo.cases.Case

sealed class HomeResult {
    data class HasToNavigate(val navigationId: Int, val caseType: CaseType) : HomeResult()
    data class ShowDeclineCaseDialog(val inspectionId: String, val caseId: String) : HomeResult()
    data class HasAcceptedCase(val success: Boolean?, val error: String?) : HomeResult()
    data class HasDeclinedCase(val success: Boolean?, val error: String?) : HomeResult()
    /**
     * Active cases arrive as CaseItem but assigned cases as raw Case, and either list or the error
     * may be null.
     */
    data class GetAllCasesResult(
        val activeCases: ArrayList<CaseItem>?,
        val assignedCases: ArrayList<Case>?,
        val error: String?
    ) : HomeResult()

    data class MakePhoneCallResult(val phoneNumber: String?) : HomeResult()
    data class IsAcceptCaseLoading(val success: Boolean) : HomeResult()
}
