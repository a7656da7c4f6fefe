/*
 * Content for a question's guide screen: header, subheading, a list of image-and-description Data
 * items, footer, disclaimer and ctaText.
 */
package com.belvito.inspection.repo.pojo.survey

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to empty text or an empty list, so a guide can be built with no arguments.
 */
data class SurveyGuide(
    @SerializedName("header")
    val header: String ="",
    @SerializedName("subheading")
    val subHeading: String="",
    @SerializedName("data")
    val data: List<Data> = arrayListOf(),
    @SerializedName("footer")
    val footer: String="",
    @SerializedName("disclaimer")
    val disclaimer: String="",
    @SerializedName("ctatext")
    val ctaText: String=""
)
