package com.belvito.inspection.ui.createcase;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.LocationHelper;
import com.belvito.inspection.api.QuestionBankAPI;
import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CreateCaseViewModel on every get(); nothing here caches an instance.
 */
public final class CreateCaseViewModelFactory implements Factory<CreateCaseViewModel> {


    private final Provider<CaseAPI> providerA;
    private final Provider<UserAPI> providerB;
    private final Provider<QuestionBankAPI> providerC;
    private final Provider<LocationHelper> providerD;
    public CreateCaseViewModelFactory(Provider<CaseAPI> providerA, Provider<UserAPI> providerB, Provider<QuestionBankAPI> providerC, Provider<LocationHelper> providerD) {
        this.providerA  = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
        this.providerD = providerD;
    }

    public static CreateCaseViewModelFactory create(
            Provider<CaseAPI> providerA,
            Provider<UserAPI> providerB,
            Provider<QuestionBankAPI> providerC,
            Provider<LocationHelper> providerD
    ) {
        return new CreateCaseViewModelFactory(providerA, providerB, providerC, providerD);
    }

    /**
     * Each provider's get() runs at call time, so dependencies are resolved per view model, not
     * once when the factory is created.
     */
    public static CreateCaseViewModel provideInstance(
            Provider<CaseAPI> caseAPI,
            Provider<UserAPI> userRepo,
            Provider<QuestionBankAPI> questionBankRepo,
            Provider<LocationHelper> locationRepo
    )
   {
        // Argument order must match the CreateCaseViewModel constructor: case, user, question
        // bank, location.
        return new CreateCaseViewModel(caseAPI.get(), userRepo.get(), questionBankRepo.get(), locationRepo.get());
    }

    @Override
    public CreateCaseViewModel get() {
        return provideInstance(providerA, providerB, providerC, providerD);
    }
}
