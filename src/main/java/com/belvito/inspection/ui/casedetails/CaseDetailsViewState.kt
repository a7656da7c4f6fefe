/*
 * Screen state held as one immutable value. The defaults describe an active case that is not
 * loading, has no details or error, is not being edited, and has unknown acceptance.
 */
package com.belvito.inspection.ui.casedetails

import com.belvito.inspection.repo.pojo.cases.SingleCaseData

data class CaseDetailsViewState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val caseDetails: SingleCaseData? = null,
    val isEditing: Boolean = false,
    val isCaseActive: Boolean = true,
    val isCaseAccepted: Boolean? = null,
    val resultType: CaseDetailsResultType = CaseDetailsResultType.INITIALISE_SCREEN
)
