/*
 * Immutable record of twelve string fields and two integer year fields, each with a default value.
 */
package com.belvito.inspection.pojo.ocrPojo

/**
 * Each string defaults to "NA" and both years to -1, so an instance can be built with any subset
 * of fields set.
 */
data class OcrPojo(
    val country: String = "NA",
    val dateOfBirth: String = "NA",
    val dateOfIssue: String = "NA",
    val id: String = "NA",
    val state: String = "NA",
    val type: String = "NA",
    val uploadId: String = "NA",
    val validTill: String = "NA",
    val yearOfBirth: Int = -1,
    val yearOfIssue: Int = -1,
    val body: String = "NA",
    val address: String = "NA",
    val make: String = "NA",
    val model: String = "NA"
)
