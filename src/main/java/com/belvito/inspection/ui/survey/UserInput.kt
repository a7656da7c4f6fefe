/*
 * Pairs input text and media with a validity flag and message, and every field is var.
 */
package com.belvito.inspection.ui.survey

data class UserInput(
    var isResponseValid: Boolean,
    var errorMsg: String,
    var inputText: String,
    var mediaObject: List<Any?>
)
