/*
 * Holds the Variant list carried as the data of a VehicleVariantPOJO.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class DataX(
    val variants: List<Variant>
)
