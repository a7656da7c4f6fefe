/*
 * Dialog state: a visibility flag plus optional case and inspection ids, defaulting off.
 */
package com.belvito.inspection.ui.home

data class DisplayCaseCancelDialog(
    val isShowing: Boolean = false,
    val case_id: String? = null,
    val inspection_id: String? = null
)
