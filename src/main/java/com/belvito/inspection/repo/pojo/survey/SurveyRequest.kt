/*
 * Carries survey answers for sending; Gson writes these camelCase properties under the snake_case
 * names given by SerializedName.
 */
package com.belvito.inspection.repo.pojo.survey

import com.google.gson.annotations.SerializedName

class SurveyRequest(
        @SerializedName("survey_time_in_ms")
        var surveyTimeInMs: Long,
        @SerializedName("expected_image_count")
        var expectedImageCount: Int,

        @SerializedName("survey_response")
        var surveyResponse: ArrayList<QuestionInfo>
)
