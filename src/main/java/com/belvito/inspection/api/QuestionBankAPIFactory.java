package com.belvito.inspection.api;

import com.belvito.inspection.model.QuestionFormBuilder;

/**
 * Creates a QuestionBankAPI around the QuestionFormBuilder from sessionRepositoryProvider. The
 * builder is resolved lazily inside get(), and a new fetcher is made every time.
 */
public final class QuestionBankAPIFactory implements dagger.internal.Factory<QuestionBankAPI> {
    private final javax.inject.Provider<QuestionFormBuilder> sessionRepositoryProvider;

    public QuestionBankAPIFactory(javax.inject.Provider<QuestionFormBuilder> sessionRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    public static QuestionBankAPIFactory create(javax.inject.Provider<QuestionFormBuilder> sessionRepositoryProvider) {
        return new QuestionBankAPIFactory(sessionRepositoryProvider);
    }

    public static QuestionBankAPI newInstance(javax.inject.Provider<QuestionFormBuilder> sessionRepositoryProvider) {
        return new QuestionBankAPI(sessionRepositoryProvider.get());
    }

    @Override
    public QuestionBankAPI get() {
        return newInstance(this.sessionRepositoryProvider);
    }
}
