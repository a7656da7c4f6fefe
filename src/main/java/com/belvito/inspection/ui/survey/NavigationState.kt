/*
 * Describes a navigation step: action id, fragment destination, arguments, and whether it returns
 * home.
 */
package com.belvito.inspection.ui.survey

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator

data class NavigationState(
    val direction: Int?,
    val destination: FragmentNavigator.Destination?,
    val bundle: Bundle?,
    val isReturningBackToHome: Boolean = false
)
