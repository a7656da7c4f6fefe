/*
 * Assigns a BaseWorkerFactory directly to MainApplication's workerFactory field, which therefore
 * cannot be private.
 */
package com.belvito.inspection;

import com.belvito.inspection.worker.BaseWorkerFactory;

public final class MainApplicationMembersInjector {

  public static void injectWorkerFactory(MainApplication instance, BaseWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
