/*
 * Injects SurveyFrag members as an AndroidInjector, created through the nested Builder.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.survey.SurveyFrag;

import dagger.android.AndroidInjector;

public interface SurveyFragSubcomponent extends AndroidInjector<SurveyFrag> {

    abstract class Builder extends AndroidInjector.Builder<SurveyFrag> {
    }
}
