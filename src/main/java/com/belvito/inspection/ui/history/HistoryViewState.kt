/*
 * Immutable snapshot of the history screen; the defaults describe an idle screen with no list and
 * no download.
 */
package com.belvito.inspection.ui.history

import com.belvito.inspection.repo.pojo.InspectionHistory
import java.util.ArrayList

data class HistoryViewState(
    val loading: Boolean = false,
    val historyList: ArrayList<InspectionHistory>? = null,
    val downloadPDF: Boolean = false,
    val downloadSuccess: Boolean = false
)
