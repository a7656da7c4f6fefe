package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.UserAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new MediaUploadWorkerFactory from the two providers.
 */
public final class MediaUploadWorkerFactory implements Factory<MediaUploadWorker.MediaUploadWorkerFactory> {
  private final Provider<CaseAPI> inspectionRepositoryProvider;

  private final Provider<UserAPI> mediaRepositoryProvider;

  public MediaUploadWorkerFactory(Provider<CaseAPI> inspectionRepositoryProvider,
      Provider<UserAPI> mediaRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  @Override
  public MediaUploadWorker.MediaUploadWorkerFactory get() {
    return newInstance(inspectionRepositoryProvider, mediaRepositoryProvider);
  }

  /**
   * This stores both providers without resolving either of them.
   */
  public static MediaUploadWorkerFactory create(
      Provider<CaseAPI> inspectionRepositoryProvider,
      Provider<UserAPI> mediaRepositoryProvider) {
    return new MediaUploadWorkerFactory(inspectionRepositoryProvider, mediaRepositoryProvider);
  }

  public static MediaUploadWorker.MediaUploadWorkerFactory newInstance(
      Provider<CaseAPI> inspectionRepository, Provider<UserAPI> mediaRepository) {
    // Each provider is read once per call, and the CaseAPI value goes first and the UserAPI value
    // second, matching the constructor.
    return new MediaUploadWorker.MediaUploadWorkerFactory(inspectionRepository.get(), mediaRepository.get());
  }
}
