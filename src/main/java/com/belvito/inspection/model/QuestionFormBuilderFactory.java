/*
 * Keeps a Context provider and, on each get(), reads it and builds a new QuestionFormBuilder from
 * that Context.
 */
package com.belvito.inspection.model;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

// Factory that builds a QuestionFormBuilder from the injected Context
public final class QuestionFormBuilderFactory implements Factory<QuestionFormBuilder> {
  private final Provider<Context> context;

  public QuestionFormBuilderFactory(Provider<Context> contextProvider) {
    this.context = contextProvider;
  }

  public static QuestionFormBuilderFactory create(Provider<Context> contextProvider) {
    return new QuestionFormBuilderFactory(contextProvider);
  }

  /**
   * Resolves the Context at call time, not when the factory is created, so the builder gets
   * whatever the provider returns then.
   */
  public static QuestionFormBuilder newInstance(Provider<Context> contextProvider) {
    return new QuestionFormBuilder(contextProvider.get());
  }

  @Override
  public QuestionFormBuilder get() {
    return newInstance(context);
  }
}
