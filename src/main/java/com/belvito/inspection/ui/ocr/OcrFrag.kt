/*
 * Lets the user capture one landscape image through a camera flow, then extracts fields from it
 * and shows them on screen. Location permissions are requested while the view is inflated. Once
 * the view exists, the capture button stores the last returned image path in ocrText. The upload
 * button passes that path, or a fixed fallback path when nothing has been captured, to
 * OcrViewModel. Results come back through the view model's ocrResult LiveData, which is observed
 * with the view lifecycle and written into the text views. viewModelFactory must be assigned
 * before onViewCreated, because the view model is built from it there.
 */
package com.belvito.inspection.ui.ocr

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import io.belvito.rzcameraandroid.capture.Orientation
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.util.CaptureResolution
import java.io.File
import pub.devrel.easypermissions.EasyPermissions
import belrevel.flow.BelreVel
import timber.log.Timber

class OcrFrag : BaseFragment() {


    lateinit var viewModelFactory: ViewModelFactory
    lateinit var ocrViewModel: OcrViewModel

    private val permissions = ArrayList<String>()
    /**
     * Holds the path of the most recently captured image, not recognised text; it stays empty
     * until the capture flow returns a result, and while empty the upload button falls back to
     * defaultImagePath.
     */
    var ocrText: String = ""
    /**
     * Used only when nothing has been captured yet, and sent to getOCRInfo instead of
     * runTextRecognition.
     */
    val defaultImagePath = "/storage/emulated/0/Download/rc_image_1.jpeg"

    // Asks the media scanner to index the captured image
    private fun scanMediaFile(path: String) {
        // Broadcasting the file URI makes the new image visible to other apps that read the media
        // store; context!! throws if the fragment is detached when this runs.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path)))
        context!!.sendBroadcast(mediaScanIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both location permissions are requested together if either one is missing;
        // handlePermissionsResult does not act on the outcome.
        if (!hasPermissions(permissions)) {
            EasyPermissions.requestPermissions(
                this,
                "Need Location",
                123,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        return inflater.inflate(R.layout.ocr_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment through the factory, so the view model and its last ocrResult
        // value outlive recreation of the view.
        ocrViewModel = ViewModelProviders.of(this, viewModelFactory).get(OcrViewModel::class.java)
        requireView().findViewById<Button>(ViewIds.click_image).setOnClickListener {
            // Builds a capture flow with a single landscape jpg entry that writes into the
            // inspection folder, sets 1920x1080 resolution and starts it on each click.
            BelreVel.create(context!!,getInspectionFolder())
                    .createFlow(
                            listOf(
                                    BelreVelInstanceInfo(
                                            R.drawable.front_image_4w,
                                            null,
                                            "OCR TEST",
                                            "ocr_test",
                                            "ocr_test",
                                            "jpg",
                                            null,
                                            Orientation.LANDSCAPE,
                                            false
                                    )
                            )
                    )
                .apply {
                    setCaptureResolution(CaptureResolution.R1920x1080)
                    setOnResults { map ->
                        Timber.d("Map of Images: $map")

                        // The result maps each prompt code to a possibly null list of images; null
                        // lists are skipped, and every image overwrites ocrText, so images a then
                        // b leave ocrText equal to b's path.
                        for (item in map){
                            Timber.d("Prompt Code >> ${item.key}")
                            item.value?.forEach {
                                ocrText = it.imageUri
                                val imageFile = File((it.imageUri))
                                scanMediaFile(it.imageUri)
                                Timber.d(
                                    "File size in Kb >> ${
                                        (imageFile.length()/1024)
                                    }"
                                )
                            }

                        }

                    }
                    setOnFinished {
                        Timber.d("Camera Cancelled")
                    }
                    setOnError {errorMsg ->
                        Timber.d(errorMsg)
                    }
                    start()
                }
        }

        requireView().findViewById<Button>(ViewIds.upload_image).setOnClickListener {
            ocrViewModel.apply {
                // isNullOrEmpty on a non-null String is just an empty check: before any capture
                // the fixed path goes to getOCRInfo, and afterwards the captured file is
                // recognised on the device.
                if(ocrText.isNullOrEmpty()){
                    getOCRInfo(defaultImagePath)
                }else{
                    runTextRecognition(ocrText, context!!)
                }
            }

        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; the initial
        // empty OcrPojo is delivered immediately, so the fields show its defaults on first
        // display.
        ocrViewModel.ocrResult.observe(viewLifecycleOwner, Observer { ocrInfo ->
            Timber.d("Updated values $ocrInfo")
            displayOcrPojo(ocrInfo)
        })


    }

    /**
     * Looks up each view on every call and copies one OcrPojo field into it; the two year fields
     * are converted with toString.
     */
    private fun displayOcrPojo(ocrInfo: OcrPojo) {
        requireView().findViewById<TextView>(ViewIds.country_text).text=ocrInfo.country
        requireView().findViewById<TextView>(ViewIds.dob_text).text=ocrInfo.dateOfBirth
        requireView().findViewById<TextView>(ViewIds.date_of_issue_text).text=ocrInfo.dateOfIssue
        requireView().findViewById<TextView>(ViewIds.state_text).text=ocrInfo.state
        requireView().findViewById<TextView>(ViewIds.type_text).text=ocrInfo.type
        requireView().findViewById<TextView>(ViewIds.validity_text).text=ocrInfo.validTill
        requireView().findViewById<TextView>(ViewIds.year_of_birth_text).text=ocrInfo.yearOfBirth.toString()
        requireView().findViewById<TextView>(ViewIds.year_of_issue_text).text=ocrInfo.yearOfIssue.toString()
        requireView().findViewById<TextView>(ViewIds.body_text).text=ocrInfo.body
        requireView().findViewById<TextView>(ViewIds.address_text).text=ocrInfo.address
        requireView().findViewById<TextView>(ViewIds.make_text).text=ocrInfo.make
        requireView().findViewById<TextView>(ViewIds.model_text).text=ocrInfo.model

    }


    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * True only when every listed permission is held; an empty list also gives true.
     */
    fun hasPermissions(permissions: List<String>): Boolean {
        return permissions.all {
            EasyPermissions.hasPermissions(context!!, it)
        }
    }

}
