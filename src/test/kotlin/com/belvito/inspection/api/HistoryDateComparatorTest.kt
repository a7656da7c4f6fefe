/*
 * Checks that sorting with HistoryDateComparator puts entries without a date first and orders
 * dated ones by the instant they denote, not by the clock time as written.
 */
package com.belvito.inspection.api

import com.belvito.inspection.repo.pojo.InspectionHistory
import com.jakewharton.threetenabp.AndroidThreeTen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryDateComparatorTest {

    /**
     * Builds an InspectionHistory in which only the id (second argument, read back as
     * internalCaseId) and the date string (ninth) vary; every other argument is null.
     */
    private fun entry(id: String, date: String?) =
        InspectionHistory(null, id, null, null, null, null, null, null, date, null, null, null, null)

    @Test
    fun historySortsUndatedFirstThenByInstantAcrossOffsets() {
        AndroidThreeTen.init(RuntimeEnvironment.getApplication())
        val list = mutableListOf(
            entry("late", "2021-03-02T10:00:00Z"),
            entry("local", null),
            // 05:00 in UTC, so it comes before 06:00Z although its clock time reads later.
            entry("offset", "2021-03-01T10:30:00+05:30"),
            entry("early", "2021-03-01T06:00:00Z")
        )
        list.sortWith(HistoryDateComparator)
        assertEquals(listOf("local", "offset", "early", "late"), list.map { it.internalCaseId })
    }
}
