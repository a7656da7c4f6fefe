/*
 * Receives a chosen search result, with one method for each of the four result types, which come
 * from the same pojo packages as the ElasticSearchService responses; each method also carries an
 * Int contextViewId from the caller.
 */
package com.belvito.inspection.ui.customviews

import com.belvito.inspection.pojo.Company
import com.belvito.inspection.pojo.requesterSearch.Requester
import com.belvito.inspection.pojo.robodoSearch.CompanyOffice
import com.belvito.inspection.pojo.vehicleSearch.Vmm

interface SearchResultListener {
    fun onCompanySelected(company: Company, contextViewId: Int)
    fun onOfficeSelected(company: CompanyOffice, contextViewId: Int)
    fun onVehicleSelected(vehicle: Vmm, contextViewId: Int)
    fun onRequesterSelected(requester: Requester, contextViewId: Int)
}
