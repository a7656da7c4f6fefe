/*
 * Builds the inspection history list by merging locally stored cases with inspections fetched from
 * the server, and downloads report PDFs into the public Downloads folder. Both suspend functions
 * switch to the IO dispatcher and wrap every outcome in a Result, so callers receive a Failure
 * instead of an exception. When the server fetch is unsuccessful, the list falls back to local
 * cases only, sorted by date, and is returned inside the Failure.
 */
package com.belvito.inspection.api

import android.os.Environment
import android.util.Log

import com.belvito.inspection.result.Result
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.InspectionHistory
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.ui.history.CardType
import com.belvito.inspection.ui.history.HistoryResult

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class InspectionHistoryRepository(
    private val userModel: UserRepository,
    private val caseModel: CaseModel
) {

    suspend fun getInspectionHistoryData(
    )
    : Result<HistoryResult.HistoryListResult> = withContext(Dispatchers.IO){
        val historyList= arrayListOf<InspectionHistory>()
        try {
            // An unsuccessful HTTP response goes to the else branch; an exception from the call
            // itself goes to the outer catch and yields a null list.
            val historyResult = userModel.fetchInspectionData()
            if (historyResult.isSuccessful){

                val dbList = caseModel.getAllCasesForHome()
                // Maps a local case's server id to its entry in historyList; the key may be null,
                // and a repeated id keeps the last entry.
                val dbListServerIDs = hashMapOf<String?,InspectionHistory>()
                dbList.forEach{ db ->
                    val history= toInspectionHistory(db.case, db.internalCaseID)
                    dbListServerIDs[history.serverCaseId] = history
                    historyList.add(history)
                }
                Timber.d("List size from Db when online ${historyList.size}")


                val historyServerList = historyResult.body()?.data?.inspections
                // A null response body or inspections list adds nothing, leaving the local entries
                // as the whole result.
                historyServerList?.forEach {server ->
                    val history = InspectionHistory(
                        caseCode = server.caseCode,
                        internalCaseId = null,
                        serverCaseId = server.caseId,
                        companyReferenceNumber = server.companyReferenceNumber,
                        companyLogo = server.companyLogo,
                        customerName = server.customerName,
                        vehicleRegistrationNumber = server.vehicleRegistrationNumber,
                        vehicleCategory = server.vehicleCategory,
                        date = server.completedAt,
                        caseStatus = server.status,
                        mediaCount = server.mediaCount,
                        expectedMediaCount = server.expectedImageCount,
                        cardType = CardType.Others
                    )
                    // A submitted server inspection replaces its local copy; otherwise the local copy is kept
                    if(dbListServerIDs.containsKey(history.serverCaseId)){
                        Timber.d("dbListServerIDs contains  server id ${history.serverCaseId}")
                        // A null inspectionStatus counts as not submitted. A server entry with a
                        // null case id matches a local case whose server id is also null, because
                        // the map accepts a null key.
                        if (server.inspectionStatus?.contains("inspection_submitted") == true) {
                            // The replacing server entry is appended at the end of the list, not
                            // at the local entry's old position.
                            historyList.remove(dbListServerIDs[history.serverCaseId]!!)
                            historyList.add(history)
                        }
                    }
                    else{
                        historyList.add(history)
                    }
                }
                Timber.d("List size from Server ${historyServerList?.size}")
                Timber.d("Final History list size ${historyList.size}")

                // This list is not sorted: local cases come first in database order, followed by
                // server inspections in response order.
                Result.Success(
                    HistoryResult.HistoryListResult(
                        list = historyList,
                        error = null
                    )
                )
            }
            else{//failed case
                Timber.d("Failed to fetch History")
                Timber.d("Error while fetching Histroy ${historyResult.message()}")

                val dbList = caseModel.getAllCasesForHome()
                dbList.forEach {
                    historyList.add(toInspectionHistory(it.case, it.internalCaseID))
                }
                Timber.d("List size from Local Db in offline mode ${dbList.size}")

                // Every local entry has a null date, so the comparator returns 0 for each pair and
                // the stable sort keeps database order.
                historyList.sortWith(HistoryDateComparator)
                // The fallback list is returned inside Failure together with the response message,
                // so a failure here still carries data.
                Result.Failure(
                    error = HistoryResult.HistoryListResult(
                        list = historyList,
                        error = historyResult.message()
                    )
                )
            }

        }
        catch (e: Exception) {
            Result.Failure(
                error = HistoryResult.HistoryListResult(
                    list = null,
                    error = e.message
                )
            )
        }
    }

    /**
     * Local cases carry no completion date or media counts, so date is null, both counts are 0,
     * and each entry is marked SurveyUploadFailed.
     */
    fun toInspectionHistory(case: Case, internalCaseId: String): InspectionHistory {
        return InspectionHistory(
            caseCode = case.case_code,
            internalCaseId = internalCaseId,
            serverCaseId = case.case_id,
            companyReferenceNumber = case.company_reference_number,
            companyLogo = case.company?.logo,
            customerName = case.customer?.name,
            vehicleRegistrationNumber = case.vehicle?.registration_number,
            vehicleCategory = case.vehicle?.vehicle_category,
            date = null,
            caseStatus = case.status,
            mediaCount = 0,
            expectedMediaCount = 0,
            cardType = CardType.SurveyUploadFailed
        )

    }

    /**
     * The body is copied to fileName.pdf.part and renamed to fileName.pdf only after the copy
     * finishes, so a partial download never takes the final name.
     */
    suspend fun downloadReport(fileName: String)
    : Result<HistoryResult.DownloadPdfResult> = withContext(Dispatchers.IO){
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, "$fileName.pdf")
        val partFile = File(downloadsDir, "$fileName.pdf.part")
        try {
            val downloadResult= caseModel.downloadFile(fileName)
            if (downloadResult.isSuccessful){
                // A successful response with no body is still reported as a Failure carrying the
                // response message.
                val body = downloadResult.body() ?: return@withContext Result.Failure(HistoryResult.DownloadPdfResult(false, downloadResult.message(), false))
                var inputStream: InputStream? = null
                try {
                    inputStream = body.byteStream()
                    val outputStream = FileOutputStream(partFile)
                    // use closes the output stream before the rename, so every byte is written to
                    // partFile first.
                    outputStream.use { fileOutput ->
                        inputStream?.copyTo(fileOutput)
                    }
                    // renameTo signals failure by returning false rather than throwing, so the
                    // IOException routes that case into the cleanup below.
                    if (!partFile.renameTo(file)) throw IOException("Could not move $partFile to $file")
                }
                catch (e: Exception) {
                    Log.e("saveFile", e.toString())
                    // Deleting the partial file keeps a failed download from leaving a .part file
                    // in Downloads.
                    partFile.delete()
                    return@withContext Result.Failure(
                        error = HistoryResult.DownloadPdfResult(false, e.message, false)
                    )
                }
                finally {
                    // Runs on both the early return and the normal path, closing the response
                    // stream either way.
                    inputStream?.close()
                }

                Result.Success(
                    HistoryResult.DownloadPdfResult(true, null, false)
                )
            }
            else{//failed case
                Timber.d("Failed to download PDF")
                Timber.d("Error while downloading pdf ${downloadResult.message()}")
                Result.Failure(
                    error = HistoryResult.DownloadPdfResult(false, downloadResult.message(), false)
                )
            }

        }
        catch (e: Exception) {
            // Exceptions from the download call end here, reported with the exception message.
            Result.Failure(
                error = HistoryResult.DownloadPdfResult(false, e.message, false)
            )
        }
    }

}
