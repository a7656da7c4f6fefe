/*
 * Sends identity images and identity text to an OCR service through a CaseApi created lazily from
 * the injected Retrofit. getOCRInformation turns a file path into a multipart part with
 * createImagePart and uploads it, while scanIdentity wraps text in a request object and posts it.
 * Both build absolute URLs from a fixed base address.
 */
package com.belvito.inspection.model

import com.belvito.inspection.MainApplication
import com.belvito.inspection.pojo.ocrPojo.OCRFieldRequestPOJO
import com.belvito.inspection.api2.CaseApi
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.Retrofit

class OCRModel(private val retrofit: Retrofit, appContext: MainApplication) {

    fun getRetrofit(): Retrofit {
        return retrofit
    }

    /**
     * The CaseApi service is created once, on the first getCaseRetro call, and reused
     * afterwards.
     */
    private val caseRetroLazy = lazy { getRetrofit().create(CaseApi::class.java) }
    private val tag: String = OCRModel::class.java.simpleName
    private val baseUrl = "https://ocr-api.example/"

    suspend fun getOCRInformation(filePath: String): Response<OcrPojo> {
        // createImagePart returns null for a null path, a missing file or a failed build, so any
        // of these surfaces here as a NullPointerException.
        val imagePart = createImagePart(filePath) ?: throw NullPointerException()
        val url = baseUrl + "api/identity/upload"
        return getCaseRetro().uploadOcrImage(url, imagePart).await()
    }

    suspend fun createImagePart(filePath: String?): MultipartBody.Part? {
        var part: MultipartBody.Part? = null
        // Any exception while building the part is caught, so the method returns null instead of
        // throwing.
        try {
            val file = filePath?.let { File(it) }
            if (file != null && file.exists()) {
                val requestFile = file.asRequestBody("image/*".toMediaType())
                part = MultipartBody.Part.createFormData("file", file.name, requestFile)
            }
        } catch (exception: Exception) {
            val message = "Creating request body failed with exception $exception"
        }
        return part
    }

    suspend fun scanIdentity(identityText: String): Response<OcrPojo> {
        val ocr = OCRFieldRequestPOJO(identityText)
        val url = baseUrl + "api/identity/scan"
        return getCaseRetro().extractOcrFields(url, ocr).await()
    }

    private fun getCaseRetro(): CaseApi {
        return caseRetroLazy.value
    }
}
