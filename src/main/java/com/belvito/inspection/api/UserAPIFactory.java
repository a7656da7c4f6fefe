package com.belvito.inspection.api;

import android.content.SharedPreferences;

import com.belvito.inspection.model.UserRepository;

/**
 * Builds a new UserAPI on each get() from a UserRepository, a CaseAPI, a SurveyApi and
 * SharedPreferences. All four are resolved only inside that call.
 */
public final class UserAPIFactory implements dagger.internal.Factory<UserAPI> {
    private final javax.inject.Provider<UserRepository> userRepositoryProvider;
    private final javax.inject.Provider<CaseAPI> caseApiProvider;
    private final javax.inject.Provider<SurveyApi> surveyApiProvider;
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public UserAPIFactory(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> caseApiProvider, javax.inject.Provider<SurveyApi> surveyApiProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.caseApiProvider = caseApiProvider;
        this.surveyApiProvider = surveyApiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static UserAPIFactory create(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> caseApiProvider, javax.inject.Provider<SurveyApi> surveyApiProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        return new UserAPIFactory(userRepositoryProvider, caseApiProvider, surveyApiProvider, preferencesProvider);
    }

    public static UserAPI newInstance(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> caseApiProvider, javax.inject.Provider<SurveyApi> surveyApiProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        // The providers are asked left to right: user repository, then CaseAPI, then SurveyApi,
        // then preferences. The argument order must match the UserAPI constructor.
        return new UserAPI(userRepositoryProvider.get(), caseApiProvider.get(), surveyApiProvider.get(), preferencesProvider.get());
    }

    @Override
    public UserAPI get() {
        return newInstance(this.userRepositoryProvider, this.caseApiProvider, this.surveyApiProvider, this.preferencesProvider);
    }
}
