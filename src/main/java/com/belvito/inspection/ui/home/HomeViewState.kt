/*
 * Immutable screen state whose defaults mean not loading, with both case lists null and flagged
 * empty; copy() produces updates.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.repo.pojo.cases.Case

data class HomeViewState(
    val isLoading: Boolean = false,
    val isMainLoader: Boolean = false,
    val isAssignedCaseEmpty: Boolean = true,
    val isAcceptedCaseEmpty: Boolean = true,
    val assignedCasesList: ArrayList<Case>? = null,
    val acceptedCasesList: ArrayList<CaseItem>? = null,
)
