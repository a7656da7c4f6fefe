package com.belvito.inspection.repo.pojo

/**
 * The user inside LoginData; every field is nullable because the server may leave any out.
 */
data class UserEntity(
    val user_id: String?,
    val client_id: String?,
    val role_id: Int?,
    val country_code: String?,
    val phone: String?,
    val email: String?,
    val email_verified: Boolean?,
    val phone_verified: Boolean?,
    val role: String?,
    val product_name: String?,
    val status: String?,
    val created_at: String?,
    val updated_at: String?,
    val name: String?,
    val profile_avatar_url: String?
)
