/*
 * Treats a case status as active when it equals CASE_ACCEPTED or INSPECTION_SUBMITTED.
 */
package com.belvito.inspection.model

import com.belvito.inspection.ui.history.InspectionCaseEvent

object CaseActivePredicate {
    fun isActive(status: String) = status == InspectionCaseEvent.CASE_ACCEPTED.value || status == InspectionCaseEvent.INSPECTION_SUBMITTED.value
}
