package com.belvito.inspection.model;

import android.content.Context;

import h.c.d;
import l.a.a;

// Factory that builds a QuestionFormBuilder from the injected Context
public final class ContextProvider implements d<QuestionFormBuilder> {
  private final a<Context> context;

  public ContextProvider(a<Context> contextProvider) {
    this.context = contextProvider;
  }

  public static ContextProvider create(a<Context> contextProvider) {
    return new ContextProvider(contextProvider);
  }

  /**
   * The Context is resolved on each call, and a new QuestionFormBuilder is built every time.
   */
  public static QuestionFormBuilder newInstance(a<Context> contextProvider) {
    return new QuestionFormBuilder(contextProvider.get());
  }

  @Override
  public QuestionFormBuilder get() {
    return newInstance(context);
  }
}
