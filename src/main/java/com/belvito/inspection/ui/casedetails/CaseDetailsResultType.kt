/*
 * Tags a CaseDetailsViewState. INITIALISE_SCREEN is that state's default.
 */
package com.belvito.inspection.ui.casedetails

enum class CaseDetailsResultType {
    INITIALISE_SCREEN,
    SAVED_EDIT_CASE,
    NOTHING
}
