package com.belvito.inspection.ui.customviews

/**
 * Told of each pick on a YEAR spinner, with the spinner's selection index.
 */
interface ItemSelectionListener {
    fun onSelectionChanged(selectedYear: String, position: Int)
}
