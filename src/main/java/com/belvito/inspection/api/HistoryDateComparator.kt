/*
 * Sorts inspection history entries by date, earliest first, with entries that have no date placed
 * first.
 */
package com.belvito.inspection.api

import com.belvito.inspection.repo.pojo.InspectionHistory
import com.belvito.inspection.utils.toDateMillis

object HistoryDateComparator : Comparator<InspectionHistory> {
    override fun compare(lhs: InspectionHistory, rhs: InspectionHistory): Int {

        val lhsDate = lhs.date
        val rhsDate = rhs.date
        if (lhsDate == null && rhsDate == null) return 0
        if (lhsDate == null) return -1
        if (rhsDate == null) return  1
        // The !! throws if a non-null date does not convert to millis.
        val lhsLong = lhsDate.toDateMillis()!!
        val rhsLong = rhsDate.toDateMillis()!!
        return lhsLong.compareTo(rhsLong)
    }
}
