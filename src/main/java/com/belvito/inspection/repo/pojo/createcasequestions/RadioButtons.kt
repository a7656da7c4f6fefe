/*
 * One radio option within a question, with its hint, type and prompt text.
 */
package com.belvito.inspection.repo.pojo.createcasequestions

data class RadioButtons(
    val hint: String,
    val type: String,
    val prompt: String
)
