package com.belvito.inspection.api;

import com.belvito.inspection.model.QuestionFormBuilder;

/**
 * Creates a QuestionBankFetcher around the QuestionFormBuilder from sessionRepositoryProvider. The
 * builder is resolved lazily inside get(), and a new fetcher is made every time.
 */
public final class SessionManagerFactory implements h.c.d<QuestionBankFetcher> {
    private final l.a.a<QuestionFormBuilder> sessionRepositoryProvider;

    public SessionManagerFactory(l.a.a<QuestionFormBuilder> sessionRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    public static SessionManagerFactory create(l.a.a<QuestionFormBuilder> sessionRepositoryProvider) {
        return new SessionManagerFactory(sessionRepositoryProvider);
    }

    public static QuestionBankFetcher newInstance(l.a.a<QuestionFormBuilder> sessionRepositoryProvider) {
        return new QuestionBankFetcher(sessionRepositoryProvider.get());
    }

    @Override
    public QuestionBankFetcher get() {
        return newInstance(this.sessionRepositoryProvider);
    }
}
