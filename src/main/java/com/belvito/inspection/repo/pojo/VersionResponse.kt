package com.belvito.inspection.repo.pojo

import com.google.gson.annotations.SerializedName

/**
 * The data of the app version check; a null flag means the server did not send it.
 */
data class VersionResponse(
    @SerializedName("forced_update") val forcedUpdate: Boolean?,
    @SerializedName("recommended_update") val recommendedUpdate: Boolean?
)
