/*
 * Collects a case's survey media into a list of UploadObject entries and hands them to
 * Multipartfileupload as a WorkManager coroutine job. doWork loads the survey by internal_case_id
 * and flattens the map from buildResponseUrlMap, with each key used as the prompt code. It then
 * fetches an access token, builds the uploader, deletes the case entity and map, and returns
 * success carrying case_id. The nested factory supplies both API dependencies.
 */
package com.belvito.inspection.repo.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.gson.internal.LinkedTreeMap
import com.belvito.fileuploadlibrary.Multipartfileupload
import com.belvito.fileuploadlibrary.UploadObject
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.worker.ChildWorkerFactory
import com.belvito.inspection.repo.pojo.survey.Survey
import java.math.BigDecimal

class MediaUploadWorker(
    private val caseApi: CaseAPI,
    private val userApi: UserAPI,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // A missing case_id or internal_case_id ends the job with failure before any API call;
        // case_id is stamped on every UploadObject, while internal_case_id is used only for the
        // survey lookup and the deletion.
        val caseId = inputData.getString("case_id") ?: return Result.failure()
        val internalCaseId = inputData.getString("internal_case_id") ?: return Result.failure()
        val survey: Survey? = caseApi.getCaseSurvey(internalCaseId)
        val uploadObjectArrayList = ArrayList<UploadObject>()
        // A null survey or an empty map leaves the list empty, and the token, uploader, deletion
        // and success steps below still run.
        if (survey != null) {
            val responseUrlMap = caseApi.buildResponseUrlMap(survey)
            if (responseUrlMap.size > 0) {

                for ((key, value) in responseUrlMap) {
                    for (objectArrayListObject in value) {
                        val fileType: String
                        val promptCode: String
                        val imageUri: String
                        val latitude: String
                        val longitude: String
                        val timeStamp: String
                        // Only the key video maps to video/mp4; every other key is sent as
                        // image/jpg.
                        fileType = if (key == "video") "video/mp4" else "image/jpg"
                        // An entry is either a plain URI string, uploaded without location or
                        // time, or a Gson LinkedTreeMap read for imageUri, lat, long and
                        // timeStamp.
                        if (objectArrayListObject is String) {
                            promptCode = key
                            imageUri = objectArrayListObject
                            uploadObjectArrayList.add(
                                UploadObject(
                                    imageUri,
                                    promptCode,
                                    fileType,
                                    caseId
                                )
                            )
                        } else {
                            val jsonObjectPastParser =
                                objectArrayListObject as LinkedTreeMap<*, *>
                            promptCode = key
                            imageUri =
                                jsonObjectPastParser["imageUri"].toString()
                            latitude =
                                jsonObjectPastParser["lat"].toString()
                            longitude =
                                jsonObjectPastParser["long"].toString()
                            // Gson stores JSON numbers as Double, so a stamp such as 1.7E12
                            // becomes 1700000000000 through toPlainString; a missing timeStamp
                            // turns into the string null, which makes BigDecimal throw
                            // NumberFormatException.
                            timeStamp =
                                BigDecimal(jsonObjectPastParser["timeStamp"].toString()).toPlainString()
                            uploadObjectArrayList.add(
                                UploadObject(
                                    imageUri,
                                    promptCode,
                                    fileType,
                                    caseId,
                                    latitude,
                                    longitude,
                                    timeStamp
                                )
                            )
                        }


                    }
                }
            }
        }
        val accessToken = userApi.getAccessToken()
        Multipartfileupload(
            uploadObjectArrayList,
            "https://service.example/api/v1.0/",
            "https://service.example/api/v2.0/",
            accessToken,
            applicationContext
        )

        caseApi.deleteCaseEntityAndMap(internalCaseId)


        val output = Data.Builder()
            .putString("case_id", caseId)
            .build()
        return Result.success(output)


    }

    /**
     * WorkManager's default factory can only pass a Context and WorkerParameters, so this factory
     * builds the worker with its CaseAPI and UserAPI.
     */
    class MediaUploadWorkerFactory(
        private val caseApi: CaseAPI,
        private val userApi: UserAPI
    ) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return MediaUploadWorker(caseApi, userApi, appContext, params)
        }
    }
}
