/*
 * Holds a list of years, each kept as a String rather than a number.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class DataYear(
    val years: List<String>
)
