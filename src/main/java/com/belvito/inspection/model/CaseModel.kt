/*
 * Stores and fetches inspection cases by pairing Retrofit CaseApi calls with Room tables for
 * cases, offline create requests, payments, and a mapping between locally generated internal IDs
 * and server case IDs. Each server call reads the access token from SharedPreferences and awaits
 * the response. In syncCases, every case in a server listing goes through upsertCase, which keeps
 * only active cases locally. Then deleteStaleCases drops local cases whose server ID left the
 * listing, unless WorkManager still has pending work under that internal ID. The home list is
 * built from unmapped internal IDs plus every stored submitted case.
 */
package com.belvito.inspection.model

import android.content.SharedPreferences
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api2.CaseApi
import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.pojo.RescheduleCasePojo
import com.belvito.inspection.pojo.vehicleSearch.DataX
import com.belvito.inspection.pojo.vehicleSearch.DataYear
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.UpdatePaymentRequest
import com.belvito.inspection.repo.pojo.cases.AllCasesData
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.DeclineCaseData
import com.belvito.inspection.repo.pojo.cases.SingleCaseData
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyRequest
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import com.belvito.inspection.repo.room.entity.OfflineCaseEntity
import com.belvito.inspection.repo.room.entity.PaymentEntity
import com.belvito.inspection.repo.room.dao.CaseDao
import com.belvito.inspection.repo.room.dao.CaseIdMapDao
import com.belvito.inspection.repo.room.dao.OfflineCaseDao
import com.belvito.inspection.repo.room.dao.PaymentDao
import com.belvito.inspection.ui.history.InspectionCaseEvent
import com.belvito.inspection.ui.home.CaseItem
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

class CaseModel(val retrofit: Retrofit, private val appDatabase: AppDatabase, private val appContext: MainApplication, val sharedPreferences: SharedPreferences) {
    /**
     * DAOs and the API proxy are resolved from their sources on first use and then reused for the
     * life of this instance.
     */
    private val caseDao: CaseDao by lazy {
        appDatabase.getCaseDao()
    }

    private val paymentDao: PaymentDao by lazy {
        appDatabase.getPaymentDao()
    }

    private val offlineCaseDao: OfflineCaseDao by lazy {
        appDatabase.getOfflineCaseDao()
    }

    private val caseIdMapper: CaseIdMapDao by lazy {
        appDatabase.getCaseIdMapDao()
    }

    val caseRetro: CaseApi by lazy {
        retrofit.create(CaseApi::class.java)
    }

    suspend fun fetchVehicleYears(
        make: String,
        model: String,
        category: String,
    ): Response<APIResponse<DataYear>> {
        // The token is read on every call, so a token changed in preferences applies to the next
        // request.
        val token = sharedPreferences.getString("access_token", "")!!
        return caseRetro.getVehicleYear(
                token,
                make = make,
                model = model,
                category = category
            ).await()
    }

    suspend fun getSurveyTime(caseID: String): Double {
        // Reads the time written by updateSurveyTime. Both go through the same
        // getTimer/updateTimer pair on caseDao.
        return caseDao.getTimer(caseID)
    }

    suspend fun fetchVehicleDetails(
        make: String,
        model: String,
        category: String,
        year: String,
    ): Response<APIResponse<DataX>> {
        val token = sharedPreferences.getString("access_token", "")!!
        return caseRetro.getVehicleVariant(
                token,
                make = make,
                model = model,
                category = category,
                year = year
            ).await()
    }

    val database: AppDatabase
        get() = appDatabase

    suspend fun deleteAllOfflineCases(): Int = offlineCaseDao.deleteAllOfflineCases()

    suspend fun deleteAllPayments(): Int = paymentDao.deleteAllPayments()

    fun getCreateRequest(case_id: String) = offlineCaseDao.getCreateCaseRequest(case_id)

    /**
     * Returns null when no mapping row exists for this internal ID.
     */
    fun getServerCaseId(internalCaseId: String): String? {
        return caseIdMapper.getCaseId(internalCaseId)
    }

    fun getCase(case_id: String): Case? {
        return caseDao.getCase(case_id)
    }

    suspend fun deleteCaseEntry(internalCaseId: String) {
        val totalRowsDeleted = caseDao.deleteCase(internalCaseId)
        Timber.d("Total rows removed $totalRowsDeleted")
    }

    suspend fun sendPaymentLink(caseID: String): Response<APIResponse<Void>> {
        // Runs on the IO dispatcher, unlike cancelCase or rescheduleCase, which await on the
        // caller's context.
        return withContext(Dispatchers.IO) {
            val token = sharedPreferences.getString("access_token", "")!!
            return@withContext caseRetro.getCasePaymentLink(token, caseId = caseID).await()
        }
    }

    /**
     * Random.nextInt(1, 1_000_000) excludes the upper bound, giving a value from 1 to 999999, such
     * as "48213". The string serves as the key for offline cases, case rows and ID mappings, and
     * as the WorkManager unique work name checked in deleteStaleCases.
     */
    private fun generateInternalCaseId(): String {
        return Random.nextInt(1, 1_000_000).toString()
    }

    /**
     * The returned internal ID is the only handle to the stored request, for getCreateRequest or
     * for linking to a server ID later.
     */
    fun saveOfflineCase(createCaseRequest: CreateCaseRequest): String {
        val internalCaseId = generateInternalCaseId()
        offlineCaseDao.insert(OfflineCaseEntity(internalCaseId, createCaseRequest))
        return internalCaseId
    }

    fun deleteOfflineCase(internalCaseID: String) {
        offlineCaseDao.deleteCase(internalCaseID)
    }

    fun deletePayment(internalCaseId: String) {
        paymentDao.deletePayment(internalCaseId)
    }

    /**
     * Only cases whose stored status is CASE_ACCEPTED are returned; submitted ones are left out
     * here.
     */
    suspend fun getAllCasesFromDb(): ArrayList<CaseItem> = withContext(Dispatchers.IO) {
        val caseList = ArrayList<CaseItem>()
        val cases = caseDao.getAllCases()
        cases?.filterNotNull()?.forEach {
            if (it.data.status == InspectionCaseEvent.CASE_ACCEPTED.value) {
                caseList.add(CaseItem(it.id, it.data))
            }
        }
        // Sorts ascending by inspection time. Undated cases come first, so [10:00, null, 09:00]
        // becomes [null, 09:00, 10:00].
        caseList.sortWith(CaseDateComparator)
        return@withContext caseList
    }

    suspend fun getCaseSurvey(caseId: String): Survey? = withContext(Dispatchers.IO) {
        caseDao.getSurvey(caseId)
    }

    suspend fun getSingleCaseFromServer(caseId: String): Response<APIResponse<SingleCaseData>> = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.getCase(token, caseId).await()
    }

    /**
     * Reverse lookup of getServerCaseId; null means the server case has not been stored locally.
     */
    fun getInternalCaseId(serverCaseID: String): String? {
        return caseIdMapper.getInternalCaseId(serverCaseID)
    }

    suspend fun deleteAllCaseIdMappings(): Int = caseIdMapper.deleteAllIdMaps()

    fun getOnDeviceTextRecognizer(): FirebaseVisionTextRecognizer = FirebaseVision.getInstance().onDeviceTextRecognizer

    /**
     * Passes the server ID first and the internal ID second to the DAO.
     */
    fun linkCaseIds(internalCaseId: String, serverCaseID: String) {
        caseIdMapper.updateCaseId(serverCaseID, internalCaseId)
    }

    /**
     * Any failure, such as a missing file, is logged and returned as null, so callers must handle
     * a null image.
     */
    fun createVisionImage(filePath: String): FirebaseVisionImage? {
        return try {
            val imageFile = File(filePath)
            FirebaseVisionImage.fromFilePath(appContext, Uri.fromFile(imageFile))
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("Failed to create Firebase Vision Image due to ${e.message} ")
            null
        }
    }

    /**
     * Both rows are keyed by the internal ID; the mapping goes first, then the case row.
     */
    fun deleteCase(internalCaseId: String) {
        caseIdMapper.deleteMapping(internalCaseId)
        caseDao.deleteCase(internalCaseId)
    }

    /**
     * Builds the list in two passes without sorting: cases from getUnmappedInternalCaseIds first,
     * then every stored case with status INSPECTION_SUBMITTED.
     */
    fun getAllCasesForHome(): ArrayList<CaseItem> {
        val internalCaseIds = caseIdMapper.getUnmappedInternalCaseIds()
        val caseList = ArrayList<CaseItem>()
        internalCaseIds.forEach {
            val case = caseDao.getCaseEntity(it)
            // IDs returned by the mapper that have no case row are skipped.
            if (case != null) {
                caseList.add(CaseItem(case.id, case.data))
            }
        }
        // Add submitted cases to list
        val storedCases = caseDao.getAllCases()
        val completedCases = ArrayList<CaseEntity>()
        storedCases?.filterNotNull()?.forEach {
            if (it.data.status == InspectionCaseEvent.INSPECTION_SUBMITTED.value) completedCases.add(it)
        }
        completedCases.forEach {
            caseList.add(CaseItem(it.id, it.data))
        }
        return caseList
    }

    suspend fun cancelCase(caseID: String, cancelPojo: CancelCasePojo): Response<APIResponse<Void>> {
        val token = sharedPreferences.getString("access_token", "")!!
        return caseRetro.cancelCaseRequest(
            token,
            caseId = caseID,
            request = cancelPojo
        ).await()
    }

    suspend fun rescheduleCase(caseID: String, reschedulePojo: RescheduleCasePojo): Response<APIResponse<Void>> {
        val token = sharedPreferences.getString("access_token", "")!!
        return caseRetro.rescheduleCaseRequest(
            token,
            caseId = caseID,
            request = reschedulePojo
        ).await()
    }

    suspend fun updateSurveyTime(caseId: String, timeInMillis: Double) {
        caseDao.updateTimer(caseId, timeInMillis)
    }

    suspend fun downloadFile(caseId: String): Response<ResponseBody> {
        val token = sharedPreferences.getString("access_token", "")!!
        return caseRetro.getCaseReport(token, caseId = caseId).await()
    }

    suspend fun deleteAllCases(): Int = caseDao.deleteAllCases()

    /**
     * The base URL is logged before the request so the target server shows in the log.
     */
    suspend fun createCase(request: CreateCaseRequest) = withContext(Dispatchers.IO) {
        Timber.d("Creating case for base URL ${retrofit.baseUrl()}")
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.createCase(token, request = request).await()
    }

    fun insertCaseMapping(internalCaseId: String, caseId: String) {
        val recordEntity = CaseIDMapEntity(caseId = caseId, internalCaseId = internalCaseId)
        caseIdMapper.insert(recordEntity)
    }

    suspend fun updateCaseSurvey(caseID: String, survey: Survey) {
        Timber.d("Update caseEntity with caseID $caseID with $survey")
        caseDao.updateSurvey(survey, caseID)
    }

    suspend fun declineCase(caseId: String, inspectionId: String, reason: String) = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.declineInspection(token, caseId, inspectionId, DeclineCaseData(reason)).await()
    }

    suspend fun acceptCase(caseId: String, inspectionId: String) = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.acceptInspection(token, caseId, inspectionId).await()
    }

    suspend fun getAllCasesFromServer(status: String) = withContext(Dispatchers.IO) {
        Timber.d("Base URL for getAll Cases ${retrofit.baseUrl()}")
        val token = sharedPreferences.getString("access_token", "")!!
        // Get all cases from the server
        caseRetro.getAllCases(token, status).await()
    }

    suspend fun updateCase(serverCaseId: String, updateCaseData: UpdateCaseData) = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.updateCase(token, serverCaseId, updateCaseData).await()
    }

    fun savePayment(internalCaseId: String, amount: Float, paymentMethod: String) {
        paymentDao.insert(PaymentEntity(internalCaseId = internalCaseId, amount = amount, paymentMethod = paymentMethod))
    }

    suspend fun updateCasePayment(requestPojo: UpdatePaymentRequest) = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.updatePaymentStatus(token, requestPojo).await()
    }

    suspend fun submitInspection(
        caseID: String,
        inspectionId: String,
        request: SurveyRequest,
    ) = withContext(Dispatchers.IO) {
        val token = sharedPreferences.getString("access_token", "")!!
        caseRetro.submitInspection(token, caseID, inspectionId, request).await()
    }

    fun updateCaseEntry(internalCaseId: String, case: Case) {
        caseDao.updateCaseData(case, internalCaseId)
    }

    /**
     * storedServerCases holds the server IDs from the latest listing. A mapping is stale when both
     * of its IDs are set and its server ID is absent. Example: mappings 51→"17" and 52→"22" with a
     * listing of ["17"] make 52 a candidate.
     */
    private fun deleteStaleCases(storedServerCases: java.util.ArrayList<String>) {
        val storedCases = caseIdMapper.getAllMappings()
        val casesToDeleteFromStorage = ArrayList<String>()
        storedCases?.forEach {
            if (it.caseId != null && it.internalCaseId != null && !storedServerCases.contains(it.caseId)) {
                casesToDeleteFromStorage.add(it.internalCaseId)
            }
        }
        casesToDeleteFromStorage.forEach {
            Timber.d("in delete case entity 2")
            // get() blocks the calling thread until WorkManager answers, so this must not run on
            // the main thread.
            val workInfos: List<WorkInfo> = WorkManager.getInstance(appContext).getWorkInfosForUniqueWork(
                it
            ).get()
            var noPendingWork = true
                for (workInfo in workInfos) {
                    // Any enqueued, running or blocked job keeps the case. Only finished work
                    // (succeeded, failed or cancelled), or no work at all, lets it be deleted.
                    if (workInfo.state === WorkInfo.State.ENQUEUED || workInfo.state === WorkInfo.State.RUNNING || workInfo.state === WorkInfo.State.BLOCKED) {
                        noPendingWork = false
                    }
                }
            if (noPendingWork) {
                deleteCase(it)
            }
        }
    }

    /**
     * Returns only CASE_ASSIGNED cases, yet sends every case to upsertCase. A case with a null
     * case_id adds no server ID and upsertCase ignores it.
     */
    fun syncCases(allCasesData: AllCasesData): ArrayList<Case> {
        val storedCases = ArrayList<Case>()
        val storedServerCases = ArrayList<String>()
        allCasesData.cases.forEach {
            if (it.case_id != null) {
                storedServerCases.add(it.case_id!!)
            }
            // Assigned cases are not active, so upsertCase does not store them; the caller gets
            // them only through this return value.
            if (CaseAssignedPredicate.isAssigned(it.status)) {
                storedCases.add(it)
            }
            // Upsert the case
            upsertCase(it)
        }
        // Delete cases that are no longer in the response
        deleteStaleCases(storedServerCases)
        return storedCases
    }

    /**
     * Serializes upserts on this instance, so a lookup and its following mapping insert cannot
     * interleave with another upsert here.
     */
    @Synchronized
    fun upsertCase(case: Case) {
        // Check if the case is persisted
        var isPersistCase: String?
        val serverCaseId = case.case_id
        if (serverCaseId != null) {
            // Four cases: mapped and active updates or inserts the row; mapped and inactive
            // deletes both rows; unmapped and active creates a mapping and row; unmapped and
            // inactive does nothing.
            var internalCaseId = getInternalCaseId(serverCaseId)
            isPersistCase = if (internalCaseId != null) {
                if (CaseActivePredicate.isActive(case.status)) {
                    val currentCase = getCase(internalCaseId)
                    // A local row already marked INSPECTION_SUBMITTED is left as is, so server
                    // data does not overwrite it. A missing row is recreated under the existing
                    // internal ID.
                    if (currentCase == null || currentCase.status == InspectionCaseEvent.INSPECTION_SUBMITTED.value) {
                        if (currentCase == null) {
                            caseDao.insert(
                                CaseEntity(
                                    id = internalCaseId,
                                    data = case,
                                    survey = null
                                )
                            )
                        }
                    } else {
                        updateCaseEntry(internalCaseId, case)
                    }
                } else {
                    Timber.d("in delete case entity 1")
                    // A mapped case whose server status is no longer active loses both its mapping
                    // and its case row.
                    deleteCase(internalCaseId)
                }
                // isPersistCase only feeds the log line below; null means nothing was stored.
                internalCaseId
            } else if (CaseActivePredicate.isActive(case.status)) {
                // A new internal ID is linked to the server ID before the row is inserted, so
                // later syncs find it through getInternalCaseId.
                internalCaseId = generateInternalCaseId()
                insertCaseMapping(internalCaseId, serverCaseId)
                val caseEntity = CaseEntity(id = internalCaseId, data = case, survey = null)
                caseDao.insert(caseEntity)
                internalCaseId
            } else {
                null
            }
            Timber.d("Selected case with serverID $serverCaseId and internal caseID $isPersistCase")
        }
    }
}
