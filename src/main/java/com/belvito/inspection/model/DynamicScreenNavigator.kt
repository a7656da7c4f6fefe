package com.belvito.inspection.model

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import timber.log.Timber
import kotlin.random.Random

/**
 * Serves the purpose of a Navigation Handler that handles the Navigation Graph
 *
 * Helps in navigation information between the Dynamic Screens in the Survey Screens
 */
class DynamicScreenNavigator {

    // Random navigation ID in the range [0, bound)
    private fun generateNavigationId(bound: Int): Int {
        // Random.nextInt throws IllegalArgumentException when bound is zero or negative.
        return Random.nextInt(0, bound)
    }

    fun createDynamicDestination(
        fragmentNavigator: FragmentNavigator,
        className: String,
        i: Int,
        surveySection: String
    ): FragmentNavigator.Destination {
        val dynToScene = fragmentNavigator.createDestination()

        dynToScene.setClassName(className)
        // Each destination draws a fresh id from 0 to 9999.
        val navigationID = generateNavigationId(10_000)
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
