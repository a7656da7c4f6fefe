/*
 * Hosts the create-case screen: it gets its view model from an injected factory, observes its
 * state and its one-shot effects, and feeds user actions back as events. Screen setup depends on
 * location permission. If the permission is already held, or is granted later through the
 * permission callbacks, the fragment sends InitialiseScreen. Otherwise it requests the permission
 * again and navigates back. renderState places the form layout built by the view model into the
 * scroll view and then reports ViewAttached, and a non-blank case id sends the user home. A camera
 * flow captures images whose file paths are sent for OCR.
 */
package com.belvito.inspection.ui.createcase

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import belrevel.flow.BelreVel
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.utils.Logger
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.util.CaptureResolution
import java.io.File
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import timber.log.Timber

/**
 * Shared by the first request and the re-request after denial; the permission callbacks ignore
 * every other code.
 */
private const val LOCATION_PERMISSION_REQUEST = 789

class CreateCaseFrag : BaseFragment(), EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    /**
     * EasyPermissions calls this after onRequestPermissionsResult passes the result on; it starts
     * the screen the same way onViewCreated does when permission is already held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            createCaseViewModel.onEvent(
                CreateCaseEvent.InitialiseScreen(CompanyType.NON_OICL)
            )
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
        // do nothing
    }

    override fun onRationaleDenied(requestCode: Int) {
        // do nothing
    }

    /**
     * On denial this shows a toast, issues the same request again, and then navigates up at once
     * without waiting for the new request's result.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            Toast.makeText(context, "Location Permission is required", Toast.LENGTH_SHORT)
                .show()
            PermissionRequest.Builder(
                this,
                LOCATION_PERMISSION_REQUEST,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                .setRationale("Application needs location to create case")
                .setPositiveButtonText("Allow")
                .setNegativeButtonText("Cancel")
                .setTheme(R.style.PermissionTheme)
                .build()
                .also {
                    EasyPermissions.requestPermissions(it)
                }
            findNavController().navigateUp()
        }
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var createCaseViewModel: CreateCaseViewModel
    /**
     * Never assigned in this class, so it must be set before onViewCreated passes it to
     * ViewModelProviders.
     */
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.frag_createcase, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the soft keyboard before pausing, but only while an activity is still attached.
     */
    override fun onPause() {
        activity?.let {
            Logger.hideKeyboard(it)
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logScreen(CreateCaseFrag::class.java.name)

        // Scoped to this fragment, so the same view model instance comes back when the view is
        // recreated during the fragment's life.
        createCaseViewModel = ViewModelProviders.of(
            this,
            this.viewModelFactory
        ).get(
            CreateCaseViewModel::class.java
        )

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not registered twice after the view is recreated.
        createCaseViewModel.getStateLiveData().observe(viewLifecycleOwner, Observer(this::renderState))

        createCaseViewModel.getStateEvents().observe(viewLifecycleOwner, Observer(this::showMessage))

        // Only fine location is checked here. If it is missing, fine and coarse are requested
        // together, and setup waits for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(
                view.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            Timber.d("Has location permission")
            createCaseViewModel.onEvent(
                CreateCaseEvent.InitialiseScreen(
                    CompanyType.NON_OICL
                )
            )
        } else {
            PermissionRequest.Builder(
                this,
                LOCATION_PERMISSION_REQUEST,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                .setRationale("Application needs location to create case")
                .setPositiveButtonText("Allow")
                .setNegativeButtonText("Cancel")
                .setTheme(R.style.PermissionTheme)
                .build()
                .also {
                    EasyPermissions.requestPermissions(it)
                }
            Timber.d("Requesting location updates")
        }
        // Create case only sends an event; any result comes back through the observed state.
        requireView().findViewById<Button>(ViewIds.createCase_button).setOnClickListener {
            createCaseViewModel.onEvent(CreateCaseEvent.CreateCaseClick)
        }
        // Starts a capture flow with a single overlay prompt, saving into getInspectionFolder() at
        // 1920x1080.
        requireView().findViewById<Button>(ViewIds.ocr_detection).setOnClickListener {
            BelreVel.create(requireContext(), getInspectionFolder())
                .createFlow(
                    listOf(
                        BelreVelInstanceInfo(
                            overlayImageResId = R.drawable.front_image_4w,
                            overlayLabel = "OCR TEST",
                            fieldName = "ocr_test",
                            fileName = "ocr_test",
                            fileExtension = "jpg"
                        )
                    )
                )
                .apply {
                    setCaptureResolution(CaptureResolution.R1920x1080)
                    // Results map each prompt key to a nullable list of images, and each image's
                    // file path becomes its own OCR event; for example, two images under one key
                    // send two events.
                    setOnResults { result ->
                        Timber.d("Map of Images: $result")
                        result.entries.forEach {
                            Timber.d("Prompt Code >> " + it.key)
                            it.value?.forEach {
                                val imageFile = File(it.imageUri)
                                // Integer division gives whole kilobytes, so 1,500,000 bytes logs
                                // 1464.
                                Timber.d("File size in Kb >> ${imageFile.length() / 1024}")
                                createCaseViewModel.onEvent(
                                    CreateCaseEvent.GetOCRFieldsandPopulate(
                                        filePath = imageFile.path
                                    )
                                )
                            }
                        }
                    }
                    setOnFinished {
                        Timber.d("Camera Cancelled")
                    }
                    setOnError {
                        Timber.d(it)
                    }
                    // Runs last so that the resolution and all callbacks are set before capture
                    // begins.
                    start()
                }
        }
    }

    /**
     * Results for other request codes are dropped; only the location request reaches
     * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Timber.d("PERMISSION CALLBACK IS RECIEVED")
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }
    }

    private fun renderState(state: CreateCaseViewState) {
        // While loading, Create case stays disabled and blocks repeat taps until a later state
        // reports that loading has finished.
        if (state.isLoading) {
            requireView().findViewById<Button>(ViewIds.createCase_button).isEnabled = false
            showProgressBar(false)
        } else {
            requireView().findViewById<Button>(ViewIds.createCase_button).isEnabled = true
            hideProgressBar()
        }

        // Every emitted state that carries a non-blank case id triggers navigation home.
        if (!state.caseID.isNullOrBlank()) {
            findNavController().navigate(R.id.action_createcase_to_home)
        }

        // A ScrollView can hold only one direct child, so the old content is removed before the
        // new layout is added. ViewAttached then tells the view model that the layout is in place.
        state.parentLayout?.let { viewToAttach ->
            requireView().findViewById<ScrollView>(ViewIds.scrollview_createcase).removeAllViews()
            requireView().findViewById<ScrollView>(ViewIds.scrollview_createcase)
                .addView(viewToAttach)
            createCaseViewModel.onEvent(CreateCaseEvent.ViewAttached)
        }
    }

    private fun showMessage(effect: CreateCaseViewEffect) {
        // Messages that are empty or only whitespace are skipped, so no blank toast appears.
        if (effect.popToast.trim().isNotEmpty())
            Toast.makeText(requireContext(), effect.popToast, Toast.LENGTH_SHORT).show()
    }
}
