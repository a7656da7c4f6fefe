package com.belvito.inspection.ui.uploadstatus;

import com.belvito.inspection.data.api.WorkManagerService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a fresh UploadStatusViewModel.
 */
public final class UploadStatusViewModelFactory implements Factory<UploadStatusViewModel> {
  private final Provider<WorkManagerService> workManagerProvider;

  public UploadStatusViewModelFactory(Provider<WorkManagerService> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static UploadStatusViewModelFactory create(Provider<WorkManagerService> workManagerProvider) {
    return new UploadStatusViewModelFactory(workManagerProvider);
  }

  public static UploadStatusViewModel newInstance(Provider<WorkManagerService> workManagerProvider) {
    return new UploadStatusViewModel(workManagerProvider.get());
  }

  @Override
  public UploadStatusViewModel get() {
    return newInstance(workManagerProvider);
  }
}
