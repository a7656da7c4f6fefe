/*
 * Pairs a latitude and longitude, both required Double values with no defaults.
 */
package com.belvito.inspection.repo.pojo.cases

data class InspectionLocation(
    val lat: Double,
    val lng: Double
)
