/*
 * Supplies UploadStatusViewModel as a dagger Factory that holds one work manager API provider.
 * get() delegates to the static newInstance, which resolves the provider on each call and passes
 * the result to the constructor; create() only wraps the provider.
 */
package com.belvito.inspection.ui.uploadstatus;

import com.belvito.inspection.repo.api.WorkManagerAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a fresh UploadStatusViewModel.
 */
public final class UploadStatusViewModelFactory implements Factory<UploadStatusViewModel> {
  private final Provider<WorkManagerAPI> workManagerProvider;

  public UploadStatusViewModelFactory(Provider<WorkManagerAPI> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static UploadStatusViewModelFactory create(Provider<WorkManagerAPI> workManagerProvider) {
    return new UploadStatusViewModelFactory(workManagerProvider);
  }

  /**
   * A provider that throws fails here, on get(), and not when create() runs.
   */
  public static UploadStatusViewModel newInstance(Provider<WorkManagerAPI> workManagerProvider) {
    return new UploadStatusViewModel(workManagerProvider.get());
  }

  @Override
  public UploadStatusViewModel get() {
    return newInstance(workManagerProvider);
  }
}
