/*
 * Wraps the list of CompanyOffice records carried in a search response.
 */
package com.belvito.inspection.pojo.robodoSearch

data class Data(
    val company_offices: List<CompanyOffice>
)
