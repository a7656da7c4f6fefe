/*
 * Pairs a non-null Data payload with a success flag; the constructor requires both.
 */
package com.belvito.inspection.pojo.requesterSearch

data class ElasticRequesterSearch(
    val data: Data,
    val success: Boolean
)
