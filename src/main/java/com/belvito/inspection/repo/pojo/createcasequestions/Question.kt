/*
 * One form section with a header, a required-field flag and a replaceable list of questions.
 */
package com.belvito.inspection.repo.pojo.createcasequestions

import java.util.LinkedList

data class Question(
    val header: String,
    val hasRequiredField: Boolean,
    var questions: LinkedList<QuestionX>
)
