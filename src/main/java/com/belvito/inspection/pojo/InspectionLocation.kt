/*
 * Immutable pair of lat and lng Double values, compared by value.
 */
package com.belvito.inspection.pojo

data class InspectionLocation(
	val lat : Double,
	val lng : Double
)
