/*
 * Carries the outcome of the two history operations, the list load and the report download, as
 * subtypes of one sealed type so callers can branch on them exhaustively. Each subtype compares,
 * hashes and prints by all of its fields.
 */
package com.belvito.inspection.ui.history

import com.belvito.inspection.repo.pojo.InspectionHistory
import java.util.ArrayList

sealed class HistoryResult {
    class HistoryListResult(
        val list: ArrayList<InspectionHistory>?,
        val error: String?
    ) : HistoryResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HistoryListResult) return false
            return list == other.list && error == other.error
        }

        override fun hashCode(): Int {
            // hashCode on a nullable value gives 0 for null, so a missing list or error still
            // hashes.
            var result = list.hashCode()
            result = 31 * result + (error.hashCode())
            return result
        }

        override fun toString(): String {
            return "HistoryListResult(list=$list, error=$error)"
        }
    }

    class DownloadPdfResult(
        val success: Boolean,
        val error: String?,
        val isLoading: Boolean
    ) : HistoryResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DownloadPdfResult) return false
            return success == other.success && error == other.error && isLoading == other.isLoading
        }

        override fun hashCode(): Int {
            // Booleans enter the hash as 1 or 0. For example, success=true, error=null and
            // isLoading=false gives 1, then 31*1+0 = 31, then 31*31+0 = 961.
            var result = if (success) 1 else 0
            result = 31 * result + (error.hashCode())
            result = 31 * result + (if (isLoading) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "DownloadPdfResult(success=$success, error=$error, isLoading=$isLoading)"
        }
    }
}
