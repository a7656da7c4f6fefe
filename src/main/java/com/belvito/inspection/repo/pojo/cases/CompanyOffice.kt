/*
 * Immutable value holding one company office's identifier, name, code and contact details,
 * compared field by field.
 */
package com.belvito.inspection.repo.pojo.cases

data class CompanyOffice(
    val additional_emails: Any,
    val id: String,
    val name: String,
    val office_code: String,
    val office_email: String,
    val office_employee_name: String,
    val office_phone: String
)
