/*
 * Describes a vehicle; every field is a nullable string defaulting to null, so any subset can be
 * supplied, even none.
 */
package com.belvito.inspection.repo.pojo.cases

data class Vehicle(
    val chassis_number: String?=null,
    val color: String?=null,
    val engine_number: String?=null,
    val fuel_type: String?=null,
    val manufacturer: String?=null,
    val model: String?=null,
    val registration_number: String?=null,
    val variant: String?=null,
    val vehicle_category: String?=null,
    val vehicle_id: String?=null,
    val year_of_manufacture: String?=null
)
