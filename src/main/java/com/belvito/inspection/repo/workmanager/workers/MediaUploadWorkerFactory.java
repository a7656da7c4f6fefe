/*
 * Supplies MediaUploadWorker's nested worker factory to the dependency graph from providers of
 * CaseAPI and UserAPI. Each get() call goes through newInstance, which asks both providers for a
 * value and constructs a new nested factory, so no instance is cached here.
 */
package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.UserAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaUploadWorkerFactory implements Factory<MediaUploadWorker.MediaUploadWorkerFactory> {
  /**
   * Kept as a provider, not a value, so the API is only fetched when get() runs.
   */
  private final Provider<CaseAPI> caseApiProvider;

  private final Provider<UserAPI> userApiProvider;

  public MediaUploadWorkerFactory(Provider<CaseAPI> caseApiProvider,
      Provider<UserAPI> userApiProvider) {
    this.caseApiProvider = caseApiProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public MediaUploadWorker.MediaUploadWorkerFactory get() {
    return newInstance(caseApiProvider, userApiProvider);
  }

  /**
   * Static entry for the component; it does the same as calling the constructor.
   */
  public static MediaUploadWorkerFactory create(
      Provider<CaseAPI> caseApiProvider,
      Provider<UserAPI> userApiProvider) {
    return new MediaUploadWorkerFactory(caseApiProvider, userApiProvider);
  }

  public static MediaUploadWorker.MediaUploadWorkerFactory newInstance(
      Provider<CaseAPI> caseApi, Provider<UserAPI> userApi) {
    // Each provider is read once per call, and the CaseAPI value goes first and the UserAPI value
    // second, matching the constructor.
    return new MediaUploadWorker.MediaUploadWorkerFactory(caseApi.get(), userApi.get());
  }
}
