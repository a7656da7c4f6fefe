/*
 * Holds one variant as a numeric id plus its variant text.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class Variant(
    val id: Int,
    val variant: String
)
