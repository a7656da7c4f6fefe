package com.belvito.inspection.repo.pojo

/**
 * The data of the app version check; a null flag means the server did not send it.
 */
data class VersionResponse(
    val forcedUpdate: Boolean?,
    val recommendedUpdate: Boolean?
)
