/*
 * Sealed type with two variants, each carrying one string ID, so when-expressions can be
 * exhaustive.
 */
package com.belvito.inspection.pojo

sealed class CaseType {
	data class AssignedCase(val serverCaseId: String) : CaseType()
	data class AcceptedCase(val internalCaseId: String) : CaseType()
}
