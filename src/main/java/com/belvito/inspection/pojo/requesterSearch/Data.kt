/*
 * Data class whose only field is a non-null list of Requester records.
 */
package com.belvito.inspection.pojo.requesterSearch

data class Data(
    val requesters: List<Requester>
)
