/*
 * One-off screen actions. Each field stays null unless that action is wanted, so one instance can
 * request several.
 */
package com.belvito.inspection.ui.casedetails

import com.belvito.inspection.ui.home.CaseCancelDialogState
import com.belvito.inspection.ui.survey.NavigationState

data class CaseDetailsViewEffect(
    val navigateTo: NavigationState? = null,
    val popToast: String? = null,
    val displayCaseCancelDialog: CaseCancelDialogState? = null,
)
