/*
 * Supplies CreateCaseViewModel instances through Dagger's Factory interface. The four providers
 * passed to the constructor or to create are stored. On every get() call they are handed to the
 * static provideInstance. That method pulls one value from each provider and passes them to the
 * CreateCaseViewModel constructor in case, user, question bank, location order. Each get()
 * therefore builds a new view model.
 */
package com.belvito.inspection.ui.createcase;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.LocationHelper;
import com.belvito.inspection.api.QuestionBankAPI;
import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateCaseViewModelFactory implements Factory<CreateCaseViewModel> {


    /**
     * The providers are stored rather than resolved, so nothing is fetched from them until get()
     * runs.
     */
    private final Provider<CaseAPI> caseApiProvider;
    private final Provider<UserAPI> userApiProvider;
    private final Provider<QuestionBankAPI> questionBankApiProvider;
    private final Provider<LocationHelper> locationHelperProvider;
    public CreateCaseViewModelFactory(Provider<CaseAPI> caseApiProvider, Provider<UserAPI> userApiProvider, Provider<QuestionBankAPI> questionBankApiProvider, Provider<LocationHelper> locationHelperProvider) {
        this.caseApiProvider  = caseApiProvider;
        this.userApiProvider = userApiProvider;
        this.questionBankApiProvider = questionBankApiProvider;
        this.locationHelperProvider = locationHelperProvider;
    }

    public static CreateCaseViewModelFactory create(
            Provider<CaseAPI> caseApiProvider,
            Provider<UserAPI> userApiProvider,
            Provider<QuestionBankAPI> questionBankApiProvider,
            Provider<LocationHelper> locationHelperProvider
    ) {
        return new CreateCaseViewModelFactory(caseApiProvider, userApiProvider, questionBankApiProvider, locationHelperProvider);
    }

    /**
     * This can be called without a factory instance. Java evaluates the four get() calls left to
     * right, so the providers are queried in parameter order.
     */
    public static CreateCaseViewModel provideInstance(
            Provider<CaseAPI> caseAPI,
            Provider<UserAPI> userRepo,
            Provider<QuestionBankAPI> questionBankRepo,
            Provider<LocationHelper> locationRepo
    )
   {
        return new CreateCaseViewModel(caseAPI.get(), userRepo.get(), questionBankRepo.get(), locationRepo.get());
    }

    @Override
    public CreateCaseViewModel get() {
        return provideInstance(caseApiProvider, userApiProvider, questionBankApiProvider, locationHelperProvider);
    }
}
