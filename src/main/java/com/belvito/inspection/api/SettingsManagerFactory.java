package com.belvito.inspection.api;

import android.content.SharedPreferences;

import com.belvito.inspection.model.UserRepository;

/**
 * Builds a new UserApi on each get() from a UserRepository, a CaseAPI, a SurveyApi and
 * SharedPreferences. All four are resolved only inside that call.
 */
public final class SettingsManagerFactory implements h.c.d<UserApi> {
    private final l.a.a<UserRepository> userRepositoryProvider;
    private final l.a.a<CaseAPI> presenterProvider;
    private final l.a.a<SurveyApi> uploadManagerProvider;
    private final l.a.a<SharedPreferences> preferencesProvider;

    public SettingsManagerFactory(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseAPI> presenterProvider, l.a.a<SurveyApi> uploadManagerProvider, l.a.a<SharedPreferences> preferencesProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.presenterProvider = presenterProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsManagerFactory create(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseAPI> presenterProvider, l.a.a<SurveyApi> uploadManagerProvider, l.a.a<SharedPreferences> preferencesProvider) {
        return new SettingsManagerFactory(userRepositoryProvider, presenterProvider, uploadManagerProvider, preferencesProvider);
    }

    public static UserApi newInstance(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseAPI> presenterProvider, l.a.a<SurveyApi> uploadManagerProvider, l.a.a<SharedPreferences> preferencesProvider) {
        // The providers are asked left to right: user repository, then CaseAPI, then SurveyApi,
        // then preferences. The argument order must match the UserApi constructor.
        return new UserApi(userRepositoryProvider.get(), presenterProvider.get(), uploadManagerProvider.get(), preferencesProvider.get());
    }

    @Override
    public UserApi get() {
        return newInstance(this.userRepositoryProvider, this.presenterProvider, this.uploadManagerProvider, this.preferencesProvider);
    }
}
