/*
 * Immutable user record like the userBranch one, plus a company_offices list whose elements are
 * typed Any.
 */
package com.belvito.inspection.pojo.userCompany

data class User(
    val agent_code: Any,
    val branches: List<Branche>,
    val companies: List<Company>,
    val company_offices: List<Any>,
    val country_code: String,
    val email: String,
    val id: String,
    val name: String,
    val phone: String,
    val profile_avatar_url: Any,
    val roles: List<Role>
)
