/*
 * Describes a company attached to a case, with its office codes and names, logo and contact
 * fields.
 */
package com.belvito.inspection.repo.pojo.cases

/**
 * Only id and name are required; every other field defaults to null.
 */
data class Company(
    val bo_code: String? = null,
    val bo_name: String? = null,
    val company_code_id: String? = null,
    val do_code: String? = null,
    val do_name: String? = null,

    val id: String,

    val logo: String? = null,

    val name: String,

    val ro_code: String? = null,

    val ro_do_bo_email: String? = null,

    val ro_do_bo_incharge: String? = null,

    val ro_name: String? = null
)
