/*
 * The two modes a survey runs in: NORMAL and GUIDED_SEQ.
 */
package com.belvito.inspection.ui.survey

enum class SurveyMode {
    NORMAL, GUIDED_SEQ
}
