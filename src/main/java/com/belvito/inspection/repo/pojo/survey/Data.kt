/*
 * Gson maps the JSON keys imageurl and description onto these two read-only text fields.
 */
package com.belvito.inspection.repo.pojo.survey

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("imageurl")
     val imageUrl: String,
    @SerializedName("description")
     val description: String
)
