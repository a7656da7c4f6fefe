/*
 * One survey question as read from JSON, with mutable fields for view id, image orientation,
 * camera choice, guide screen, checks and the collected response.
 */
package com.belvito.inspection.repo.pojo.survey

import com.google.gson.annotations.SerializedName

/**
 * Only is_mandatory gets a Gson key rename; its raw nullable value sits in _is_mandatory behind
 * the getter below.
 */
data class Question(
    @SerializedName("is_mandatory")
    val _is_mandatory: Boolean? = null,
    val options: List<String>?,
    val primary_text: String,
    val prompt: String,
    val secondary_text: String?,
    val type: String,
    var view_id: Int?,
    var imageOrientation: String?,
    var isBackCamera: Boolean?,
    var guide_screen: SurveyGuide?,
    var is_guide_mandatory: Boolean?,
    var response: SurveyResponse = SurveyResponse("", arrayListOf()),
    var checks: SurveyChecks?) {

    // A missing "is_mandatory" value counts as mandatory
    val is_mandatory: Boolean
        get() = _is_mandatory ?: true
}
