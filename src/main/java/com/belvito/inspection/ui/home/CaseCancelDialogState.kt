package com.belvito.inspection.ui.home

/**
 * Asks the screen to open the decline dialog for a case. The defaults describe no dialog.
 */
data class CaseCancelDialogState(
    val isShow: Boolean = false,
    val caseId: String? = null,
    val inspectionId: String? = null
)
