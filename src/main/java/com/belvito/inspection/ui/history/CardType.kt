/*
 * Card kinds that HistoryAdapter's bindStatus switches on to choose a status path.
 */
package com.belvito.inspection.ui.history

enum class CardType {
    SurveyUploadFailed, Others
}
