/*
 * Immutable user record carrying contact fields plus branch, company and role lists.
 */
package com.belvito.inspection.pojo.userBranch

/**
 * agent_code and profile_avatar_url are non-null Any, so readers must type-check them before use.
 */
data class User(
    val agent_code: Any,
    val branches: List<Branche>,
    val companies: List<Company>,
    val country_code: String,
    val email: String,
    val id: String,
    val name: String,
    val phone: String,
    val profile_avatar_url: Any,
    val roles: List<Role>
)
