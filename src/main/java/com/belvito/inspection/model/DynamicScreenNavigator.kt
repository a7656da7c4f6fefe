package com.belvito.inspection.model

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import timber.log.Timber

/**
 * Serves the purpose of a Navigation Handler that handles the Navigation Graph
 *
 * Helps in navigation information between the Dynamic Screens in the Survey Screens
 */
class DynamicScreenNavigator {

    fun createDynamicDestination(
        fragmentNavigator: FragmentNavigator,
        className: String,
        i: Int,
        surveySection: String
    ): FragmentNavigator.Destination {
        val dynToScene = fragmentNavigator.createDestination()

        dynToScene.setClassName(className)
        // Each destination draws a fresh, unique, non-zero id.
        val navigationID = View.generateViewId()
        Timber.d("Navigation ID -> $navigationID")
        dynToScene.id = navigationID
        // An empty section name falls back to a one-based label, e.g. i = 0 gives "SurveyFrag_1".
        dynToScene.label = if (surveySection.isEmpty()) {
            "SurveyFrag_${i + 1}"
        } else surveySection
        Timber.d("Label for the next Dynamic Screen ${dynToScene.label}")
        return dynToScene
    }

    fun createActionDestination(actionId: Int): androidx.navigation.NavAction {
        return androidx.navigation.NavAction(actionId)
    }

    fun createBundle(): Bundle = Bundle()
}
