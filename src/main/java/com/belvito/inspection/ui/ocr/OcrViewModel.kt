/*
 * Produces OcrPojo results for the OCR screen through ocrResult. A result comes from one of two
 * paths: sending an image path to CaseAPI, or running on-device text recognition on a file and
 * sending the recognised text to CaseAPI. Each path ends in postValue from a coroutine, so
 * observers receive the result on the main thread.
 */
package com.belvito.inspection.ui.ocr

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import java.io.File
import kotlinx.coroutines.launch
import timber.log.Timber

class OcrViewModel(
    private val caseAPI: CaseAPI
) : CoroutineViewModel() {
    /**
     * Starts with an empty OcrPojo so observers have a value before any request finishes.
     */
    val ocrResult=MutableLiveData<OcrPojo>(OcrPojo())


    fun getOCRInfo(imagePath: String){
        launch {
            ocrResult.postValue(
                caseAPI.getOCRFields(imagePath)
            )
        }
    }

    fun uploadContent(content: String){
        launch {
            ocrResult.postValue(
                caseAPI.getTextFieldsFromDetectedText(content)
            )
        }
    }

    fun runTextRecognition(filePath: String, context: Context) {
        try {
            val file=File(filePath)
            // A missing file is skipped silently and no value is posted.
            if(file.exists()){
                val image = FirebaseVisionImage.fromFilePath(context,Uri.fromFile(file))
                val detector = FirebaseVision.getInstance().onDeviceTextRecognizer

                // processImage runs asynchronously; the success listener chains into
                // uploadContent, so the final result arrives through ocrResult, while a failure is
                // only logged.
                val result = detector.processImage(image)
                    .addOnSuccessListener { firebaseVisionText ->
                        // Task completed successfully
                        Timber.d("Detection successful")
                        Timber.d("Detected text ${firebaseVisionText.text}")
                        uploadContent(firebaseVisionText.text)

                    }

                    .addOnFailureListener { e ->
                        // Task failed with an exception
                        Timber.d("Detection failed")
                    }
            }
        } catch (e: Exception) {
            // Catches synchronous errors, such as failing to read the file while building the
            // image; errors from the recognition task itself reach the failure listener instead.
            e.printStackTrace()
        }

    }



}
