/*
 * Forwards a clicked view's id to the create-case view model as a click event.
 */
package com.belvito.inspection.ui.createcase

import android.view.View
import timber.log.Timber

fun View.setUpClickEvent_CaseCreation(createCaseViewModel: CreateCaseViewModel) {
    Timber.d("View clicked with id" + id)
    createCaseViewModel.onEvent(CreateCaseEvent.ClickEvent(id))
}
