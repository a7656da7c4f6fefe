/*
 * Checks whether a newer app version exists by sending the current version to the server and
 * turning the reply into an update result. The reply's flags decide between a forced update, a
 * recommended one, or none, and each outcome is wrapped as a Success or a Failure.
 */
package com.belvito.inspection.api

import com.belvito.inspection.model.UtilsRepository
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.VersionResponse
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.home.HomeEventResult
import com.belvito.inspection.ui.home.UpdateType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionApi(
    private val versionModel: UtilsRepository
) {

    suspend fun checkForUpdatedVersion(): Result<HomeEventResult.VersionUpdateResult> {
        return withContext(Dispatchers.IO) {
            val currentVersion = versionModel.getVersion
            // The version comes from the repository's getVersion property and is passed as it is
            // to the version request.
            val response = versionModel.fetchVersion(currentVersion)
            if (!response.isSuccessful) {
                return@withContext Result.Failure(
                    HomeEventResult.VersionUpdateResult(
                        null,
                        false,
                        response.message()
                    )
                )
            }

            val versionData = response.body()?.data

            // A successful HTTP call without data is still reported as a Failure, carrying the
            // HTTP message.
            if (versionData == null) {
                return@withContext Result.Failure(
                    HomeEventResult.VersionUpdateResult(
                        null,
                        false,
                        response.message()
                    )
                )
            }

            // Forced wins over recommended: if both flags are true, the result is FORCED. A null
            // flag counts as false.
            val updateType = when {
                versionData.forcedUpdate == true -> UpdateType.FORCED
                (versionData.recommendedUpdate == true) -> UpdateType.RECOMMENDED
                else -> null
            }

            // "No update" is also a Failure, with a fixed message, so callers must tell it apart
            // from a real error by its message.
            if (updateType == null) {
                Result.Failure(
                    HomeEventResult.VersionUpdateResult(
                        null,
                        false,
                        "No update Available"
                    )
                )
            } else {
                Result.Success(
                    HomeEventResult.VersionUpdateResult(
                        updateType,
                        true,
                        null
                    )
                )
            }
        }
    }
}
