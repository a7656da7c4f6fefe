/*
 * Pairs a Data payload with a success flag; both fields are non-null, unlike those in
 * VehicleVariantPOJO.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class ElasticVehicleSearch(
    val data: Data,
    val success: Boolean
)
