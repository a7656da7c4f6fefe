/*
 * Maps each case event to the lowercase string it is stored as. CASE_RESCHEDULE's value is
 * "case_rescheduled", which differs from its constant name, so matching must go by value, not by
 * name.
 */
package com.belvito.inspection.ui.history

enum class InspectionCaseEvent(val value: String) {
    CASE_SYS_QC_REVIEWED("case_sys_qc_reviewed"),
    CASE_QC_REVIEW_DRAFT("case_qc_review_draft"),
    CASE_QC_REVIEWED("case_qc_reviewed"),
    CASE_ASSIGNED("case_assigned"),
    CASE_CANCEL_REQUEST("case_cancel_request"),
    CASE_RESCHEDULE_REQUEST("case_reschedule_request"),
    CASE_RESCHEDULE("case_rescheduled"),
    CASE_ACCEPTED("case_accepted"),
    CASE_COMPLETED("case_completed"),
    CASE_REJECTED("case_rejected"),
    CASE_DECLINED("case_declined"),
    INSPECTION_SUBMITTED("inspection_submitted")
}
