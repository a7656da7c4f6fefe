/*
 * Holds one Vmm entry: category, make and model text with a numeric id.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class Vmm(
    val category: String,
    val id: Int,
    val make: String,
    val model: String
)
