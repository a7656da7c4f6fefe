/*
 * Matches a status string exactly against the CASE_ASSIGNED event value.
 */
package com.belvito.inspection.model

import com.belvito.inspection.ui.history.InspectionCaseEvent

object CaseAssignedPredicate {
    fun isAssigned(status: String) = status == InspectionCaseEvent.CASE_ASSIGNED.value
}
