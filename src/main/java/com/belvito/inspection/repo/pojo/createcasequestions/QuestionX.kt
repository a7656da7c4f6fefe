/*
 * Describes one form field parsed by Gson, together with UI state such as viewID, response and an
 * adapter. Its nullable flags are read through getters that fill in defaults.
 */
package com.belvito.inspection.repo.pojo.createcasequestions

import android.widget.ArrayAdapter
import com.google.gson.annotations.SerializedName

data class QuestionX(
    @SerializedName("checks") val _checks: List<String>? = null,
    val hint: String = "",
    @SerializedName("isDependent") val _isDependent: Boolean? = false,
    @SerializedName("isRequired")  var _isRequired: Boolean? = true,
    @SerializedName("isVisible") val _isVisible: Boolean? = true,
    val json_key: String = "",
    val options: List<String>? = null,
    val type: String = "",
    val viewID: Int? = null,
    val response: String? = null,
    val adapter: ArrayAdapter<String>? = null,
    val radioButtons: List<RadioButtons>? = null,

) {
    /**
     * A missing checks list reads as empty, so callers can iterate without a null test.
     */
    val checks: List<String>
        get() = _checks.orEmpty()

    /**
     * If the JSON value is null, the field falls back to visible.
     */
    val isVisible: Boolean
        get() = _isVisible ?: true

    val isDependent: Boolean
        get() = _isDependent ?: false

    /**
     * _isRequired is mutable, so this getter reflects later changes; null means required.
     */
    val isRequired: Boolean
        get() = _isRequired ?: true


}
