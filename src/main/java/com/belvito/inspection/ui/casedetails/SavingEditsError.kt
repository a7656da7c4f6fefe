/*
 * Holds the failure detail for a save-edit. hasError, not error, signals failure, since error
 * defaults to non-null.
 */
package com.belvito.inspection.ui.casedetails

data class SavingEditsError(val hasError: Boolean = false, val error: String? = "")
