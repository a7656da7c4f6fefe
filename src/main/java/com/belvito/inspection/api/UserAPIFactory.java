package com.belvito.inspection.api;

import android.content.SharedPreferences;

import com.belvito.inspection.model.UserRepository;

/**
 * Builds a new UserAPI on each get() from a UserRepository, a CaseAPI, a SurveyApi and
 * SharedPreferences. All four are resolved only inside that call.
 */
public final class UserAPIFactory implements dagger.internal.Factory<UserAPI> {
    private final javax.inject.Provider<UserRepository> userRepositoryProvider;
    private final javax.inject.Provider<CaseAPI> presenterProvider;
    private final javax.inject.Provider<SurveyApi> uploadManagerProvider;
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public UserAPIFactory(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> presenterProvider, javax.inject.Provider<SurveyApi> uploadManagerProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.presenterProvider = presenterProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static UserAPIFactory create(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> presenterProvider, javax.inject.Provider<SurveyApi> uploadManagerProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        return new UserAPIFactory(userRepositoryProvider, presenterProvider, uploadManagerProvider, preferencesProvider);
    }

    public static UserAPI newInstance(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseAPI> presenterProvider, javax.inject.Provider<SurveyApi> uploadManagerProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        // The providers are asked left to right: user repository, then CaseAPI, then SurveyApi,
        // then preferences. The argument order must match the UserAPI constructor.
        return new UserAPI(userRepositoryProvider.get(), presenterProvider.get(), uploadManagerProvider.get(), preferencesProvider.get());
    }

    @Override
    public UserAPI get() {
        return newInstance(this.userRepositoryProvider, this.presenterProvider, this.uploadManagerProvider, this.preferencesProvider);
    }
}
