/*
 * Pairs a nullable direction id with the case type it is for.
 */
package com.belvito.inspection.ui.casedetails

import com.belvito.inspection.pojo.CaseType

data class NavigationState(
    val direction: Int?,
    val caseType: CaseType,
)
