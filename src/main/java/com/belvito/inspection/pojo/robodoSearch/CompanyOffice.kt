/*
 * Immutable record of one company office; only company_office_id is non-nullable.
 */
package com.belvito.inspection.pojo.robodoSearch

data class CompanyOffice(
    val bo_name: String?,
    val company_office_id: Int,
    val do_name: String?,
    val office_category: String?,
    val office_code: String?,
    val ro_name: String?
)
