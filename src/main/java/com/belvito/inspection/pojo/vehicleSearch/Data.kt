/*
 * Wraps the list of Vmm entries carried as the data of an ElasticVehicleSearch.
 */
package com.belvito.inspection.pojo.vehicleSearch

data class Data(
    val vmm: List<Vmm>
)
