/*
 * Holds one set of instructions for the home screen: where to navigate, toast text, dialogs, and a
 * number to call.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.ui.casedetails.NavigationState

data class HomeViewEffect(
    val navigateTo: NavigationState? = null,
    val popToast: String? = null,
    val displayCaseCancelDialog: CaseCancelDialogState = CaseCancelDialogState(),
    val displayCaseRescheduleDialog: Boolean = false,
    val callCustomer: String? = null
)
