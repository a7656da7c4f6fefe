/*
 * Immutable value combining two address lines, a date-time kept as a plain String, an
 * InspectionLocation, a same-location flag and a reason.
 */
package com.belvito.inspection.pojo

data class RescheduleCasePojo(
	val inspection_address_line_1 : String,
	val inspection_address_line_2 : String,
	val inspection_date_time : String,
	val inspection_location : InspectionLocation,
	val is_inspection_location_same : Boolean,
	val reason : String
)
