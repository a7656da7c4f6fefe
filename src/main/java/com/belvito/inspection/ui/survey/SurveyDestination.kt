/*
 * Where survey navigation goes; InitNavigation defaults to NEXT_FRAGMENT.
 */
package com.belvito.inspection.ui.survey

enum class SurveyDestination {
    NEXT_FRAGMENT, SIGNATURE, IMAGE_VIEWER, PREVIOUS_FRAGMENT
}
