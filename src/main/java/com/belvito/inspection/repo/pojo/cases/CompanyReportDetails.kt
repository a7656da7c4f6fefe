/*
 * Immutable value holding a company's report header, logo and contact details.
 */
package com.belvito.inspection.repo.pojo.cases

data class CompanyReportDetails(
    val address: String,
    val email: String,
    val header: String,
    val logo: String,
    val phone: String
)
