package com.belvito.inspection;

import com.belvito.inspection.worker.BaseWorkerFactory;

import dagger.MembersInjector;

public final class MainApplicationMembersInjector implements MembersInjector<MainApplication> {

  /**
   * Writes the field directly, so workerFactory must stay non-private.
   */
  public static void injectComponent(MainApplication instance, BaseWorkerFactory mWorkerFactory) {
    instance.workerFactory = mWorkerFactory;
  }
}
