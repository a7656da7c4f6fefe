/*
 * Bundles the survey screen's view effects into one immutable value. Every field has a default.
 * gridImageView defaults to a GridImageState instance, although the field is nullable.
 */
package com.belvito.inspection.ui.survey

import com.belvito.inspection.repo.pojo.survey.Question

data class SurveyViewEffect(
    val startCamera: InitiateCamera = InitiateCamera(),
    val navigateTo: NavigationState? = null,
    val navigateToHomeScreen: NavigationState? = null,
    val popToast: String? = null,
    val initNavigation: InitNavigation = InitNavigation(),
    val isPseudoNextClickRequired: Boolean = false,
    val gridImageView: GridImageState? = GridImageState(),
    val isGuideDialog: Boolean = false,
    val guideQuestion: Question? = null,
    val vehicleCategory: String = ""
)
