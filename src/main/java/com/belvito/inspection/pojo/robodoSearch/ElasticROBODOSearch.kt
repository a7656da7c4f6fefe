/*
 * Top-level search response pairing a success flag with its Data payload.
 */
package com.belvito.inspection.pojo.robodoSearch

data class ElasticROBODOSearch(
    val data: Data,
    val success: Boolean
)
