package com.belvito.inspection.api;

import com.belvito.inspection.model.QuestionFormBuilder;

/**
 * Creates a QuestionBankAPI around the QuestionFormBuilder from questionFormBuilderProvider. The
 * builder is resolved lazily inside get(), and a new fetcher is made every time.
 */
public final class QuestionBankAPIFactory implements dagger.internal.Factory<QuestionBankAPI> {
    private final javax.inject.Provider<QuestionFormBuilder> questionFormBuilderProvider;

    public QuestionBankAPIFactory(javax.inject.Provider<QuestionFormBuilder> questionFormBuilderProvider) {
        this.questionFormBuilderProvider = questionFormBuilderProvider;
    }

    public static QuestionBankAPIFactory create(javax.inject.Provider<QuestionFormBuilder> questionFormBuilderProvider) {
        return new QuestionBankAPIFactory(questionFormBuilderProvider);
    }

    public static QuestionBankAPI newInstance(javax.inject.Provider<QuestionFormBuilder> questionFormBuilderProvider) {
        return new QuestionBankAPI(questionFormBuilderProvider.get());
    }

    @Override
    public QuestionBankAPI get() {
        return newInstance(this.questionFormBuilderProvider);
    }
}
