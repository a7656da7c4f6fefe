/*
 * Shows one inspection case, lets the user edit some of its customer and vehicle fields, and
 * places the inspection location on a map. The case ids and screen type come from the navigation
 * arguments in onViewCreated, which also wires the buttons to send CaseDetailsEvent objects to
 * CaseDetailsViewModel and finally sends InitializeEvent. The view model answers through two
 * LiveData streams: viewState goes to renderState, which switches between the active-case and
 * assigned-case layouts, edit mode and case data, and viewEffect goes to handleEvent for dialogs,
 * navigation and toasts. Edit mode is held only in view visibility: setEditMode swaps each
 * read-only field for its editable twin, and collectUpdateData reads the twins back. The map is
 * fetched once with getMapAsync and reused until onDestroyView clears it.
 */
package com.belvito.inspection.ui.casedetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.databinding.FragCaseDetailsBaseBinding
import com.belvito.inspection.repo.pojo.cases.SingleCaseData
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.utils.Logger
import java.util.Locale
import timber.log.Timber
import javax.inject.Inject

class CaseDetailsFrag : BaseFragment() {

    companion object

    /**
     * Must be injected before onViewCreated runs, since the view model is built from it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the view exists.
     */
    private var binding: FragCaseDetailsBaseBinding? = null
    lateinit var caseViewModel: CaseDetailsViewModel
    /**
     * Null until the map callback in showCase fires and again after onDestroyView; showLocation
     * does nothing while it is null.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Internal case id from the navigation arguments; it is the id sent with save and cancel
     * events.
     */
    private var inspectionId: String? = null
    private var caseId: String? = null
    lateinit var screenType: String
    /**
     * Camera zoom used by showLocation for every marker.
     */
    private val zoomLevel = 17f

    /**
     * Updated by showCase from the loaded case and passed to the reschedule dialog. Until a case
     * loads they hold Double.MIN_VALUE, the smallest positive double, and that value is what the
     * dialog receives.
     */
    private var latitude = Double.MIN_VALUE
    private var longitude = Double.MIN_VALUE

    /**
     * Logs the fully qualified class name each time an instance is constructed.
     */
    init {
        val caseDetailsLog = CaseDetailsFrag::class.java.name
        Logger.d(caseDetailsLog)
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_casedetails, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the menu is built so onCreateOptionsMenu gets called; renderState later
        // switches it off for cases that are not active.
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_casedetails, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // The guard is needed because mapFragment is only assigned in onViewCreated, which may
        // never run before the fragment is destroyed.
        if (::mapFragment.isInitialized) mapFragment.onDestroy()
        super.onDestroy()
    }

    /**
     * The binding and map references are dropped here so the next view creation binds afresh and
     * fetches a new map through getMapAsync.
     */
    override fun onDestroyView() {
        binding = null
        googleMap?.clear()
        mapFragment.onDestroyView()
        googleMap = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("Called item ${item.title} from menu")
        // Cancel and reschedule open dialogs with a bundle; any other item is passed to
        // NavigationUI, which navigates to a destination whose id matches the item id and returns
        // false if there is none.
        return when (item.itemId) {
            R.id.action_cancel -> {
                AnalyticsLogger.instance.logCaseCancelCaseDetailClick()
                val bundle = Bundle()
                bundle.putString("inspection_id", this.inspectionId)
                findNavController().navigate(R.id.cancel_case_dialog, bundle)
                true
            }

            R.id.action_reschedule -> {
                AnalyticsLogger.instance.logCaseRescheduledCaseDetailClick()
                val bundle = Bundle()
                bundle.putString("inspection_id", this.inspectionId)
                bundle.putString("case_id", this.caseId)
                // The address is read from the on-screen location field at click time, so it
                // reflects whatever the bound case currently shows.
                bundle.putString("address", requireView().findViewById<EditText>(ViewIds.customer_location).text.toString())
                bundle.putDouble("latitude", this.latitude)
                bundle.putDouble("longitude", this.longitude)
                findNavController().navigate(R.id.reschedule_case_dialog, bundle)
                true
            }

            else -> NavigationUI.onNavDestinationSelected(
                item,
                findNavController()
            )

        }

    }

    override fun onPause() {
        activity?.let { Logger.onPause(it) }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)
        Logger.logScreen((activity as HomeActivity).supportActionBar?.title.toString())
        // Each argument is read from a fresh parse of the same bundle; all three must be present
        // before the view model is created and InitializeEvent is sent below.
        inspectionId = CaseDetailsFragArgs.fromBundle(arguments).internalCaseId
        caseId = CaseDetailsFragArgs.fromBundle(arguments).serverCaseId
        screenType = CaseDetailsFragArgs.fromBundle(arguments).screenType
        caseViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(
                CaseDetailsViewModel::class.java
            )
        // Both streams are observed with the view lifecycle, so updates stop after onDestroyView
        // and resume with the new view.
        caseViewModel.viewState
            .observe(viewLifecycleOwner, Observer { renderState(it) })
        caseViewModel.viewEffect
            .observe(viewLifecycleOwner, Observer { handleEvent(it) })
        // The map fragment is nested in this layout, so it is looked up through the child fragment
        // manager; showCase relies on it being assigned here before InitializeEvent is sent.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        requireView().findViewById<EditText>(ViewIds.vehicle_make_edit).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // Builds a FragmentNavigator over the home nav host and hands it to the view model with
        // the internal case id; the view model decides what to navigate to.
        requireView().findViewById<Button>(ViewIds.start_inspection).setOnClickListener {
            val startInspectionActionEvent: CaseDetailsEvent.StartInspectionEvent =
                CaseDetailsEvent.StartInspectionEvent(
                    null,
                    null,
                    null,
                    null,
                    this.inspectionId,
                    FragmentNavigator(
                        requireActivity(),
                        childFragmentManager,
                        R.id.home_nav_host
                    )
                )

            AnalyticsLogger.instance.logStartInspectionClick()
            caseViewModel.handleEvent(startInspectionActionEvent)
        }

        requireView().findViewById<FloatingActionButton>(ViewIds.edit_fab).setOnClickListener {
            // The phone edit field's visibility doubles as the edit-mode flag: setEditMode shows
            // it only in edit mode, so when it is visible the click saves, otherwise a
            // RefreshEvent is sent.
            if (requireView().findViewById<EditText>(ViewIds.customer_phone_edit).isVisible) {
                AnalyticsLogger.instance.logSaveChangesCaseDetailClick()
                // A save is sent only when the internal id is known; with a null id the click just
                // logs analytics.
                if (inspectionId != null) caseViewModel.handleEvent(
                    CaseDetailsEvent.CaseDetailsSaveEditEvent(
                        case_id = inspectionId!!,
                        caseEdits = collectUpdateData()
                    )
                )
            } else {
                AnalyticsLogger.instance.logEditCaseDetailClick()
                caseViewModel.handleEvent(CaseDetailsEvent.RefreshEvent)
            }
        }
        requireView().findViewById<Button>(ViewIds.cancel_edits).setOnClickListener {
            AnalyticsLogger.instance.logCancelChangesCaseDetailClick()
            caseViewModel.handleEvent(CaseDetailsEvent.RetryEvent)
        }
        // The accept and decline buttons live in containerAssignedButtons, which renderState shows
        // only for cases that are not active.
        requireView().findViewById<Button>(ViewIds.btnAccept).setOnClickListener {
            AnalyticsLogger.instance.logCaseAcceptedCaseDetailClick()
            caseViewModel.handleEvent(CaseDetailsEvent.BackToListEvent)
        }
        requireView().findViewById<Button>(ViewIds.btnDecline).setOnClickListener {
            AnalyticsLogger.instance.logCaseDeclinedCaseDetailClick()
            caseViewModel.handleEvent(CaseDetailsEvent.DismissDialogEvent)
        }
        requireView().findViewById<Button>(ViewIds.save_edits).setOnClickListener {
            AnalyticsLogger.instance.logSaveChangesCaseDetailClick()
            if (inspectionId != null) caseViewModel.handleEvent(
                CaseDetailsEvent.CaseDetailsSaveEditEvent(
                    case_id = inspectionId!!,
                    caseEdits = collectUpdateData()
                )
            )
        }

        // Sent last, after every observer and listener is in place, so the first state it produces
        // is rendered.
        caseViewModel.handleEvent(
            CaseDetailsEvent.InitializeEvent(
                inspectionId,
                caseId,
                screenType ?: ScreenType.ACTIVE_CASE.name
            )
        )

    }

    /**
     * Every field pair is toggled in opposite directions, so exactly one of the read-only and
     * editable views shows for each field. Vehicle class swaps its text field for the radio group,
     * and getVehicleClass reads from both.
     */
    private fun setEditMode(isEditMode: Boolean) {
        setEditFabIcon(isEditMode)
        if (isEditMode) {
            requireView().findViewById<EditText>(ViewIds.customer_phone).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.customer_phone_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.customer_email).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.customer_email_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_make).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_make_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_model).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_model_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_variant).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_variant_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_color).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_color_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_year).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_year_edit).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_class).isEnabled = true
            requireView().findViewById<EditText>(ViewIds.vehicle_class).visibility = View.GONE
            requireView().findViewById<RadioGroup>(ViewIds.vehicle_class_radioGrp).visibility =
                View.VISIBLE
            // Colour and container changes run after the swaps so they apply to the mode just set;
            // setContainerVisibility also hides Start inspection in edit mode.
            setTextColors(isEditMode)
            setContainerVisibility(isEditMode)
            refreshEditState()
        } else {
            requireView().findViewById<EditText>(ViewIds.customer_phone).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.customer_phone_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.customer_email).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.customer_email_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_make).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_make_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_model).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_model_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_variant).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_variant_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_color).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_color_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_year).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.vehicle_year_edit).visibility =
                View.GONE
            requireView().findViewById<EditText>(ViewIds.vehicle_class).isEnabled = false
            requireView().findViewById<EditText>(ViewIds.vehicle_class).visibility = View.VISIBLE
            requireView().findViewById<RadioGroup>(ViewIds.vehicle_class_radioGrp).visibility =
                View.GONE
            setTextColors(isEditMode)
            setContainerVisibility(isEditMode)
        }

    }

    private fun refreshEditState() {
    }

    /**
     * Greys the fields that stay read-only in edit mode (location, case id, reference number, name
     * and registration) and restores them to black when leaving it.
     */
    private fun setTextColors(isEditMode: Boolean) {
        val color: Int
        if (isEditMode) {
            color = resources.getColor(R.color.grey_text_uneditable)
            requireView().findViewById<EditText>(ViewIds.customer_location).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.case_id).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.comp_ref_no).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.customer_name).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.vehicle_reg).setTextColor(color)

        } else {
            color = resources.getColor(R.color.black)
            requireView().findViewById<EditText>(ViewIds.customer_location).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.case_id).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.comp_ref_no).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.customer_name).setTextColor(color)
            requireView().findViewById<EditText>(ViewIds.vehicle_reg).setTextColor(color)
        }
    }

    /**
     * In edit mode the save and cancel container replaces the Start inspection button, and the
     * reverse outside it.
     */
    private fun setContainerVisibility(isEditMode: Boolean) {
        if (isEditMode) {
            requireView().findViewById<LinearLayout>(ViewIds.edits_container).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(ViewIds.start_inspection).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.edits_container).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.start_inspection).visibility = View.VISIBLE
        }
    }

    /**
     * Reads every editable field as plain text, with no trimming or validation, so an empty field
     * is sent as an empty string. An email field holding exactly "NA" is sent as null; for example
     * "NA" becomes null while "na" is kept.
     */
    private fun collectUpdateData(): UpdateCaseData {
        val email =
            if (requireView().findViewById<EditText>(ViewIds.customer_email_edit).text.toString() == "NA") {
                null
            } else {
                requireView().findViewById<EditText>(ViewIds.customer_email_edit).text.toString()
            }
        // Registration has no editable twin, so it is read from the read-only field and sent
        // unchanged.
        val vehicleReg =
            requireView().findViewById<EditText>(ViewIds.vehicle_reg).text.toString()
        val vehicleClass = getVehicleClass()
        val vehicleMake = requireView().findViewById<EditText>(ViewIds.vehicle_make_edit).text.toString()
        val vehicleModel = requireView().findViewById<EditText>(ViewIds.vehicle_model_edit).text.toString()
        val vehicleVariant = requireView().findViewById<EditText>(ViewIds.vehicle_variant_edit).text.toString()
        val vehicleColor = requireView().findViewById<EditText>(ViewIds.vehicle_color_edit).text.toString()
        val phone = requireView().findViewById<EditText>(ViewIds.customer_phone_edit).text.toString()
        val vehicleYear = requireView().findViewById<EditText>(ViewIds.vehicle_year_edit).text.toString()

        return UpdateCaseData(
            customer_email = email,
            vehicle_registration_number = vehicleReg,
            vehicle_category = vehicleClass,
            vehicle_make = vehicleMake,
            vehicle_model = vehicleModel,
            vehicle_variant = vehicleVariant,
            vehicle_color = vehicleColor,
            customer_phone = phone,
            vehicle_year_of_manufacture = vehicleYear
        )
    }

    /**
     * Starts from the read-only vehicle class text and overrides it with the text of any checked
     * radio button, upper-cased with the device locale. For example, a checked button labelled
     * "Sedan" gives "SEDAN"; with nothing checked the read-only text is returned as is.
     */
    private fun getVehicleClass(): String {
        var vehicleClass =
            requireView().findViewById<EditText>(ViewIds.vehicle_class).text.toString()
        val rb = requireView().findViewById<RadioGroup>(ViewIds.vehicle_class_radioGrp)
        val rbCount = rb.childCount
        // Looping over every child means the last checked button wins if more than one reports
        // checked; every child is cast to RadioButton, so the group must hold only radio buttons.
        for (i in 0 until rbCount) {
            val btn: RadioButton =
                requireView().findViewById<RadioGroup>(ViewIds.vehicle_class_radioGrp)
                    .getChildAt(i) as RadioButton
            if (btn.isChecked) {
                val radioButtonText = btn.text.toString()
                vehicleClass = radioButtonText.uppercase(Locale.getDefault())
            }
        }
        return vehicleClass
    }

    /**
     * The floating button shows a save icon in edit mode and an edit icon otherwise, matching the
     * click branches in onViewCreated.
     */
    fun setEditFabIcon(isEditMode: Boolean) {
        if (isEditMode)
            requireView().findViewById<FloatingActionButton>(ViewIds.edit_fab)
                .setImageResource(R.drawable.icon_save_edit_v2)
        else {
            requireView().findViewById<FloatingActionButton>(ViewIds.edit_fab)
                .setImageResource(R.drawable.icon_edit_v2)
        }
    }

    /**
     * Order matters here: the active-case branch shows Start inspection, but setEditMode runs
     * afterwards and hides it again while editing. Case data is rebound only for INITIALISE_SCREEN
     * and SAVED_EDIT_CASE results, so other successful states keep what is already shown.
     */
    private fun renderState(state: CaseDetailsViewState) {
        if (state.isLoading)
            showProgressBar(false)
        else
            hideProgressBar()
        // Active cases get the edit button, Start inspection and the options menu; other cases get
        // the accept and decline buttons with no edit button or menu.
        if (state.isCaseActive) {
            requireView().findViewById<LinearLayout>(ViewIds.containerAssignedButtons).visibility =
                View.GONE
            requireView().findViewById<Button>(ViewIds.start_inspection).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(ViewIds.edit_fab).show()
            setHasOptionsMenu(true)
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.containerAssignedButtons).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(ViewIds.start_inspection).visibility = View.GONE
            requireView().findViewById<FloatingActionButton>(ViewIds.edit_fab).hide()
            setHasOptionsMenu(false)
        }
        if (state.success) {
            if (state.resultType == CaseDetailsResultType.INITIALISE_SCREEN || state.resultType == CaseDetailsResultType.SAVED_EDIT_CASE) {
                showCase(state.caseDetails)
            }
            if (state.isCaseActive) {
                // Edit mode is applied only to active cases, on both success and failure, so a
                // failed save still leaves the layout matching isEditing.
                state.isEditing.let { setEditMode(it) }
            }
        } else {
            if (state.isCaseActive) {
                state.isEditing.let { setEditMode(it) }
            }
            Timber.d("Error ${state.error}")
        }

        // The comparison with true also covers a null flag, which does not navigate.
        if (state.isCaseAccepted == true) findNavController().navigate(R.id.action_casedetails_to_home)

    }

    /**
     * The cancel dialog and navigation are checked separately, so one effect can trigger both; a
     * toast is shown only when there is no navigation target.
     */
    private fun handleEvent(event: CaseDetailsViewEffect) {
        if (event.displayCaseCancelDialog != null) {
            val bundleData = event.displayCaseCancelDialog
            val bundle = Bundle()
            // The dialog is opened with only_refresh set to false, along with both the server and
            // internal case ids.
            bundle.putBoolean("only_refresh", false)
            bundle.putString("case_id", bundleData.caseId)
            bundle.putString("inspection_id", bundleData.inspectionId)
            findNavController().navigate(R.id.decline_case_dialog, bundle)
        }
        //Navigate method
        if (event.navigateTo != null) {
            // A navigation effect must carry both a destination and a bundle; either being null
            // throws here.
            val _destination = event.navigateTo.destination!!
            val _bundle = event.navigateTo.bundle!!
            navigateTo(_destination, _bundle)
        } else if (event.popToast != null) {
            Toast.makeText(context, event.popToast, Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("ResourceType")
    private fun navigateTo(
        destination: FragmentNavigator.Destination,
        bundle: Bundle
    ) {
        // The destination is added to the current graph first so navigate can resolve its id,
        // which it could not do if the destination were not in the graph; the empty builder gives
        // default navigation options.
        val navOptions = NavOptions.Builder()
        findNavController().graph.addDestination(destination)
        findNavController().navigate(
            destination.id,
            bundle,
            navOptions.build()
        )
    }

    /**
     * The case location must have both lat and lng, since the non-null assertions throw when
     * either is missing. They are stored before the map is touched so the reschedule dialog can
     * read them.
     */
    private fun showCase(data: SingleCaseData?) {
        binding!!.case = data?.case
        latitude = data?.case?.inspection_location?.lat!!
        longitude = data?.case?.inspection_location?.lng!!
        // The first call fetches the map asynchronously and draws the location once it is ready;
        // later calls reuse the stored map and draw straight away.
        if (googleMap == null) {
            mapFragment.getMapAsync(OnMapReadyCallback { map ->
                googleMap = map
                showLocation(data?.case?.inspection_location?.lat!!, data.case?.inspection_location?.lng!!)
            })
        } else {
            showLocation(latitude, longitude)
        }
    }

    /**
     * Each call centres the camera at zoom 17 and adds a marker; earlier markers stay on the map
     * until onDestroyView clears it.
     */
    fun showLocation(latitude: Double, longitude: Double) {
        if (googleMap != null) {
            val myTopPosition =
                LatLng(
                    latitude, longitude
                )
            googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(myTopPosition, zoomLevel))
            val markerOptions = MarkerOptions()
            markerOptions.position(myTopPosition)
            googleMap!!.addMarker(markerOptions)
        }
    }
}
