/*
 * Data-binding adapters for the setUpClickEvent and setUpSelectionListener attributes. Each passes
 * the bound view id to SurveyViewModel.handleEvent as a SurveyAction, and selections also pass the
 * item position and value.
 */
package com.belvito.inspection.ui.survey

import android.view.View
import androidx.databinding.BindingAdapter
import timber.log.Timber

@BindingAdapter("app:setUpClickEvent")
fun View.setUpClickEvent(surveyViewModel: SurveyViewModel, viewId: Int) {
    surveyViewModel.handleEvent(SurveyAction.ClickEvent(viewId))
}

@BindingAdapter("app:setUpSelectionListener")
fun View.setUpSelectionListener(
    surveyViewModel: SurveyViewModel,
    viewId: Int,
    itemPosition: Int,
    itemValue: String
) {
    Timber.d("Registered On Item Selected Listener")
    surveyViewModel.handleEvent(SurveyAction.SelectionEvent(viewId, itemPosition, itemValue))
}
