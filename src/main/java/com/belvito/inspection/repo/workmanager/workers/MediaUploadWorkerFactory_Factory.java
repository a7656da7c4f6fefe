package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.UserApi;

import h.c.d;
import l.a.a;

/**
 * Each get() builds a new MediaUploadWorkerFactory from the two providers.
 */
public final class MediaUploadWorkerFactory_Factory implements d<MediaUploadWorker.MediaUploadWorkerFactory> {
  private final a<CaseAPI> inspectionRepositoryProvider;

  private final a<UserApi> mediaRepositoryProvider;

  public MediaUploadWorkerFactory_Factory(a<CaseAPI> inspectionRepositoryProvider,
      a<UserApi> mediaRepositoryProvider) {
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
  public static MediaUploadWorkerFactory_Factory create(
      a<CaseAPI> inspectionRepositoryProvider,
      a<UserApi> mediaRepositoryProvider) {
    return new MediaUploadWorkerFactory_Factory(inspectionRepositoryProvider, mediaRepositoryProvider);
  }

  public static MediaUploadWorker.MediaUploadWorkerFactory newInstance(
      a<CaseAPI> inspectionRepository, a<UserApi> mediaRepository) {
    // Each provider is read once per call, and the CaseAPI value goes first and the UserApi value
    // second, matching the constructor.
    return new MediaUploadWorker.MediaUploadWorkerFactory(inspectionRepository.get(), mediaRepository.get());
  }
}
