/*
 * Orders case items by inspection date and time, ascending, with undated items placed before dated
 * ones.
 */
package com.belvito.inspection.model

import com.belvito.inspection.ui.home.CaseItem
import com.belvito.inspection.utils.Logger

object CaseDateComparator: Comparator<CaseItem> {
    override fun compare(o1: CaseItem?, o2: CaseItem?): Int {
        val leftDate = o1!!.case.inspection_date_time
        val rightDate = o2!!.case.inspection_date_time
        if (leftDate == null && rightDate == null) return 0
        // Example: a dated left item and an undated right item give 1, so the undated one sorts
        // first.
        if (leftDate != null && rightDate == null) {
            return 1
        } else if (leftDate == null){
            return -1
        }
        // Each non-null date must give a non-null timestamp from Logger.getTimestamp, or the !!
        // throws.
        val leftTimeStamp = Logger.getTimestamp(leftDate)!!
        val rightTimeStamp = Logger.getTimestamp(rightDate!!)!!
        if (leftTimeStamp > rightTimeStamp) return 1
        else if (leftTimeStamp == rightTimeStamp) return 0
        return -1
    }
}
