/*
 * Captures a handwritten signature and saves it through the survey view model, but only once
 * storage write permission is held. onViewCreated reads the case, view and prompt arguments and
 * wires the pad so saving is possible only while something is drawn. A save runs sendSignature and
 * then navigateToHome. Without permission, a request goes out, and EasyPermissions routes the
 * result to onPermissionsGranted, which saves, or to onPermissionsDenied, which asks again. The
 * stored file path then goes to the activity's home view model.
 */
package com.belvito.inspection.injectors

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.material.button.MaterialButton
import com.belvito.inspection.R
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.home.HomeActivityViewModel
import com.belvito.inspection.ui.home.HomeEvent
import com.belvito.inspection.ui.survey.SurveyAction
import com.belvito.inspection.ui.survey.SurveyViewModel
import com.belvito.inspection.utils.hasPermission
import com.belvito.inspection.utils.requestPermission
import javax.inject.Inject
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

class SignatureFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {
    private var signatureViewModel: SurveyViewModel? = null
    private var homeViewModel: HomeActivityViewModel? = null
    private var viewId: Int? = null
    private var caseId: String? = null
    private var promptCode: String? = null
    private var rootView: View? = null
    /**
     * Request code checked in both permission callbacks; results carrying any other code are
     * ignored.
     */
    private val permissionRequestCode: Int = 123098

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached and returned on later calls, so the same pad, with whatever
        // is drawn on it, is handed back when the view is recreated while this fragment instance
        // lives.
        if (rootView == null) {
            Timber.d("onCreateView new")
            rootView = inflater.inflate(R.layout.frag_signature, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        signatureViewModel = null
        homeViewModel = null
        super.onDestroyView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)
        // The home view model is scoped to the activity so the saved path is shared with it, while
        // the survey view model is scoped to this fragment.
        homeViewModel = ViewModelProviders.of(activity!!, viewModelFactory)[HomeActivityViewModel::class.java]
        signatureViewModel = ViewModelProviders.of(this, viewModelFactory)[SurveyViewModel::class.java]
        // the survey index is not used here, but it must be present
        arguments?.getInt("survey_index")!!
        // getInt returns 0 for a missing key, so the Int values fail only if the bundle itself is
        // null; getString returns null for a missing key, so case_id and prompt_code must be set.
        viewId = arguments?.getInt("view_id")!!
        caseId = arguments?.getString("case_id")!!
        promptCode = arguments?.getString("prompt_code")!!
        val saveBtn: MaterialButton = requireView().findViewById(R.id.save_signature) as MaterialButton
        // Stays disabled until onStartSigning or onSigned fires and is disabled again by onClear,
        // so an empty pad can't be saved.
        saveBtn.isEnabled = false
        requireView().findViewById<SignaturePad>(R.id.signature_pad)
            .setOnSignedListener(object : SignaturePad.OnSignedListener {
                override fun onStartSigning() {

                    saveBtn.isEnabled = true
                }

                override fun onClear() {
                    saveBtn.isEnabled = false

                }

                override fun onSigned() {
                    saveBtn.isEnabled = true
                }
            })
        requireView()
            .findViewById<MaterialButton>(R.id.clear_signature)
            .setOnClickListener {
                requireView().findViewById<SignaturePad>(R.id.signature_pad)
                    .clear()
            }
        requireView()
            .findViewById<MaterialButton>(R.id.save_signature)
            .setOnClickListener {
                // With permission the signature is saved and its path handed on at once; otherwise
                // the same two steps run later from onPermissionsGranted.
                if (hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context!!)) {
                    sendSignature()
                    navigateToHome()
                } else {
                    // resetProgressBar returns permissionRequestCode, so the callbacks below
                    // recognise this request.
                    requestPermission("Please all the permission for the app the function properly",
                        resetProgressBar(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        Timber.d("PERMISSIONS GRANTED $permissions")
        if (requestCode == permissionRequestCode) {
            // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
            // onPermissionsDenied on this fragment.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Timber.d("SIGNATURE -> GOT PERMISSION ")
        if (requestCode == permissionRequestCode) {
            sendSignature()
            navigateToHome()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Timber.d("SIGNATURE -> DENIED PERMISSION ")
        Toast.makeText(context, "Without write permission the app can't work",
            Toast.LENGTH_SHORT).show()
        // Asks again with the same code, so each denial leads into another request until
        // permission is given.
        requestPermission("Please all the permission for the app the function properly",
            permissionRequestCode,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }


    private fun sendSignature() {
        // The pad's current drawing is taken as a bitmap and passed with the view, case and prompt
        // identifiers to the survey view model.
        val signature = (requireView()
            .findViewById(R.id.signature_pad) as SignaturePad) .signatureBitmap

        signatureViewModel?.handleEvent(
            SurveyAction.SaveSignatureToDevice(
                signature,
                viewId!!,
                caseId!!,
                promptCode!!
            )
        )
    }


    private fun navigateToHome() {
        // The path is looked up by prompt code after sendSignature has handed over the bitmap; a
        // null path is only logged and nothing reaches the home view model.
        val path = signatureViewModel?.getImagePath(promptCode!!)
        if (path != null) {
            Timber.d("Signature path is not null")
            homeViewModel?.saveSignaturePath(
                HomeEvent.SignatureFilePaths(
                    path,
                    promptCode!!,
                    caseId!!,
                    viewId!!
                )
            )
        } else {
            Timber.d("Signature path is null")
        }
    }

    fun resetProgressBar() = permissionRequestCode

}
