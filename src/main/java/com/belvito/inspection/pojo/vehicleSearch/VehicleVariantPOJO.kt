/*
 * Pairs DataX with a success flag; both are nullable and default to null, so an instance can be
 * built with no arguments.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class VehicleVariantPOJO(
    val data: DataX? = null,
    val success: Boolean? = null,
)
