/*
 * Requests survey navigation; by default it is not prepared and targets the next fragment.
 */
package com.belvito.inspection.ui.survey

data class InitNavigation(
    val isPrepareForNavigation: Boolean = false,
    val destinationType: SurveyDestination = SurveyDestination.NEXT_FRAGMENT
)
