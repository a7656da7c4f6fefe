/*
 * Shows the home screen's two case lists and turns user and system signals into HomeFragViewModel
 * events. The horizontal requestcase_rv shows assignedCasesList through CaseAdapter2, and the
 * vertical acceptedcase_rv shows acceptedCasesList through CaseAdapter; both adapters are also
 * handed the view model. Resume, swipe-to-refresh and an "action_refresh_cases" broadcast each
 * send an event to the view model. Its viewState LiveData drives loaders, empty-state text and
 * list visibility, and its viewEffects LiveData triggers navigation, toasts, the decline dialog
 * and phone calls. The view model is created in onViewCreated, so every callback that uses it must
 * run after that. Each time the view is created, the fragment also asks for any missing runtime
 * permissions and, where needed, for exemption from battery optimization.
 */
package com.belvito.inspection.ui.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.adapter.CaseAdapter
import com.belvito.inspection.adapter.CaseAdapter2
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.pojo.CaseType
import com.belvito.inspection.ui.casedetails.ScreenType
import com.belvito.inspection.utils.Logger
import com.belvito.inspection.utils.PeekingLinearLayoutManager
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import timber.log.Timber

class HomeFrag : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Must be assigned before onViewCreated runs, because the view model is built from it there;
     * if it is unset, that line throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created in onViewCreated. onStart, onResume and the broadcast receiver all read it, which
     * works only because they run after that point.
     */
    lateinit var homeFragViewModel: HomeFragViewModel

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView.
     */
    private var rootView: View? = null

    private lateinit var assignedAcceptedCaseAdapter: CaseAdapter2
    private lateinit var acceptedAcceptedCaseAdapter: CaseAdapter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.frag_home, container, false)
        return rootView
    }


    override fun onDestroyView() {
        // Both adapters are fragment fields that outlive this view, so they are detached before
        // the view hierarchy is dropped. This must happen before super.onDestroyView, while
        // requireView still returns the view.
        requireView().findViewById<RecyclerView>(ViewIds.requestcase_rv).setAdapter(null)
        requireView().findViewById<RecyclerView>(ViewIds.acceptedcase_rv).setAdapter(null)
        rootView = null
        super.onDestroyView()
    }

    override fun onPause() {

        super.onPause()
    }

    override fun onResume() {
        Timber.d("On Resume for Home Fragment is called")
        val actionBar = (activity as HomeActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.icon_up_indicator_v2)
        // Runs on every resume, so the lists are refreshed each time the screen returns to the
        // foreground.
        homeFragViewModel.handleEvent(HomeEvent2.RefreshCasesEvent)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered in onStart and unregistered in onStop, so it is live only
        // while the fragment is started; broadcasts sent while it is stopped are not received.
        activity?.registerReceiver(
                myBroadcastReceiver,
                IntentFilter("action_refresh_cases")
        )
    }

    override fun onStop() {
        super.onStop()
        activity?.unregisterReceiver(myBroadcastReceiver)
    }

    /**
     * Any intent matching the "action_refresh_cases" filter sends RefetchCasesEvent. This is a
     * different event from onResume's RefreshCasesEvent and swipe-to-refresh's StartupEvent.
     */
    private val myBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            homeFragViewModel.handleEvent(HomeEvent2.RefetchCasesEvent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = HomeFrag::class.java.name
        Logger.d(tag)

        // Logs the action bar title as the screen name; a null title is logged as the string
        // "null".
        Logger.logScreen(((activity as HomeActivity).supportActionBar)?.title.toString())

        // New adapters are made for every view, each bound to a Glide request manager tied to this
        // fragment.
        assignedAcceptedCaseAdapter = CaseAdapter2(Glide.with(this))
        acceptedAcceptedCaseAdapter = CaseAdapter(Glide.with(this))

        // Checks all seven permissions. If even one is missing, the request below asks for the
        // whole set again.
        if (!EasyPermissions.hasPermissions(
                view.context,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        ) {
            // Request code 456 must match the check in onRequestPermissionsResult; otherwise the
            // result never reaches EasyPermissions.
            PermissionRequest.Builder(
                    this,
                    456,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            ).apply {
                setRationale("Please allow permissions for smooth conduct !!")
                setPositiveButtonText("Allow")
                setNegativeButtonText("Cancel")
                setTheme(R.style.PermissionTheme)
                EasyPermissions.requestPermissions(this.build())
            }
            Timber.d("Requesting Permissions")
        } else {
            Timber.d("Has all the permissions")
        }


        // Runs on every view creation. While the app is not exempt on API 23 or later, each call
        // opens the system exemption prompt again.
        requestBatteryOptimizationExemption()

        requireView().findViewById<RecyclerView>(ViewIds.requestcase_rv).apply {
            layoutManager = PeekingLinearLayoutManager(this@HomeFrag.context, RecyclerView.HORIZONTAL, false)
        }

        requireView().findViewById<RecyclerView>(ViewIds.acceptedcase_rv).apply {
            layoutManager = LinearLayoutManager(this@HomeFrag.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.requestcase_rv).apply {
            adapter = assignedAcceptedCaseAdapter
        }

        requireView().findViewById<RecyclerView>(ViewIds.acceptedcase_rv).apply {
            adapter = acceptedAcceptedCaseAdapter
        }

        // Scoped to this fragment, so the same view model instance survives view recreation and
        // configuration changes for as long as the fragment lives.
        homeFragViewModel =
                ViewModelProviders.of(this, viewModelFactory)[HomeFragViewModel::class.java]

        // The active-case header gets a listener that ignores clicks.
        requireView().findViewById<TextView>(ViewIds.activecase_text).setOnClickListener(
                NoOpClickListener
        )

        // Both adapters need the view model, so these calls must stay after its creation above.
        assignedAcceptedCaseAdapter.setViewModel(homeFragViewModel)
        acceptedAcceptedCaseAdapter.setViewModel(homeFragViewModel)

        // Observing with viewLifecycleOwner ties both observers to this view, so they stop at
        // onDestroyView and a recreated view does not collect duplicate observers.
        homeFragViewModel.viewState.observe(viewLifecycleOwner,
                Observer<HomeViewState> {

                    Timber.d("View state >> $it")
                    showViewState(it)
                })

        homeFragViewModel.viewEffects.observe(viewLifecycleOwner,
                Observer<HomeViewEffect> {

                    Timber.d("View Effect >> $it ")
                    showViewEffect(it)
                })

        ViewIds.homeSwipeToRefresh.let {

            requireView().findViewById<SwipeRefreshLayout>(it)
                    .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            // Pull-to-refresh sends StartupEvent. The spinner stops only when a
                            // later view state has isLoading false.
                            homeFragViewModel.handleEvent(HomeEvent2.StartupEvent)
                        }
                    })
        }


    }

    /**
     * Both callbacks are reached through EasyPermissions from onRequestPermissionsResult below and
     * take no action, so granting or denying changes nothing on this screen.
     */
    override fun onPermissionsGranted(
            requestCode: Int, perms: MutableList<String>
    ) {

    }

    override fun onPermissionsDenied(
            requestCode: Int,
            perms: MutableList<String>
    ) {

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

        Timber.d("PERMISSIONS GRANTED $permissions")

        // Only results for request code 456 are forwarded; any other code is just logged.
        if (requestCode == 456) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        }
    }

    private fun callCustomer(contact: String) {
        try {
            // ACTION_CALL dials at once and needs CALL_PHONE. Without it, startActivity throws
            // SecurityException, caught by the first handler; any other failure, such as no app
            // handling the intent, reaches the second. If the fragment is detached, context is
            // null and nothing happens.
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$contact")
            context?.startActivity(intent)
        } catch (e: SecurityException) {
            Toast.makeText(
                    context,
                    "Need call permission",
                    Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                    context,
                    "Cannot make call, please try later!",
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showViewEffect(viewEffect: HomeViewEffect?) {
        // The four effect fields are checked independently and in this order. One effect can
        // therefore navigate, show a toast, open the decline dialog and place a call together.
        viewEffect?.navigateTo?.let {
            when (val case = it.caseType) {
                is CaseType.AcceptedCase -> {
                    // Accepted cases open case details by their local internalCaseId with
                    // serverCaseId null. Assigned cases below do the reverse, so the details
                    // screen always gets exactly one id plus the matching screenType.
                    val arguments = Bundle()
                    arguments.putString("internalCaseId", case.internalCaseId)
                    arguments.putString("serverCaseId", null)
                    arguments.putString("screenType", ScreenType.ACTIVE_CASE.name)
                    findNavController().navigate(R.id.casedetails, arguments)
                }
                is CaseType.AssignedCase -> {
                    val arguments = Bundle()
                    arguments.putString("internalCaseId", null)
                    arguments.putString("serverCaseId", case.serverCaseId)
                    arguments.putString("screenType", ScreenType.ASSIGNED_CASE.name)
                    findNavController().navigate(R.id.casedetails, arguments)
                }
            }
        }

        viewEffect?.popToast?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }

        viewEffect?.displayCaseCancelDialog?.let {
            // Without isShow the decline effect does nothing here.
            if (it.isShow) {
                val arguments = Bundle()
                // The decline dialog receives both ids, and only_refresh is set to true on every
                // navigation from here.
                arguments.putBoolean("only_refresh", true)
                arguments.putString("case_id", it.caseId)
                arguments.putString("inspection_id", it.inspectionId)
                findNavController().navigate(R.id.decline_case_dialog, arguments)
            }
        }

        // The null check keeps the log line to cases where a call is actually attempted.
        if (viewEffect?.callCustomer != null) {
            Timber.d("Calling Customer with phone number ${viewEffect?.callCustomer}")
            viewEffect?.callCustomer?.let { callCustomer(it) }
        }
    }

    /**
     * Applies a whole state each time: the main loader, empty-state wording, swipe spinner, then
     * list visibility and contents.
     */
    private fun showViewState(viewState: HomeViewState) {

        if (viewState.isMainLoader) {
            showProgressBar(false)
        } else {
            hideProgressBar()
        }

        // One empty-state TextView says "fetching" while loading and "no active case" otherwise.
        // It is visible only while the accepted list is hidden.
        if (viewState.isLoading) {
            requireView().findViewById<TextView>(ViewIds.tvEmptyStateAcceptedCase).text =
                    getString(R.string.fetching_cases)
        } else {
            requireView().findViewById<TextView>(ViewIds.tvEmptyStateAcceptedCase).text =
                    getString(R.string.no_active_case)
        }

        requireView().findViewById<SwipeRefreshLayout>(
                ViewIds.homeSwipeToRefresh
        ).isRefreshing = viewState.isLoading

        // The empty flags can only hide a list and the non-empty checks can only show one. When a
        // flag is false and its list is null or empty, neither runs and visibility stays as it
        // was. Example: with isAcceptedCaseEmpty true and three accepted cases, the list is first
        // hidden, then shown with those three cases, so the list wins.
        if (viewState.isAcceptedCaseEmpty) {
            toggleCaseVisibility(true, CaseListType.ACCEPTED_CASES)
        }

        if (viewState.isAssignedCaseEmpty) {
            toggleCaseVisibility(true, CaseListType.ASSIGNED_CASES)
        }

        if (!viewState.acceptedCasesList.isNullOrEmpty()) {
            toggleCaseVisibility(false, CaseListType.ACCEPTED_CASES)
            // Adapters are only ever given non-empty lists. An empty list never clears the old
            // rows; it only hides them through the flag above.
            acceptedAcceptedCaseAdapter.setCases(viewState.acceptedCasesList)
        }
        if (!viewState.assignedCasesList.isNullOrEmpty()) {
            toggleCaseVisibility(false, CaseListType.ASSIGNED_CASES)
            assignedAcceptedCaseAdapter.setCases(viewState.assignedCasesList)
        }
    }

    /**
     * Selects which list and header toggleCaseVisibility updates.
     */
    enum class CaseListType {
        ASSIGNED_CASES,
        ACCEPTED_CASES
    }

    /**
     * isEmpty true hides the list and its header. For accepted cases it also shows the empty-state
     * text, while assigned cases have no empty-state view and simply disappear.
     */
    private fun toggleCaseVisibility(isEmpty: Boolean, type: CaseListType) {

        when (type) {

            CaseListType.ACCEPTED_CASES -> {
                Timber.d("TOGGELING VISIBILITY FOR ACCEPTED CASES")
                Timber.d("$type visibility >> $isEmpty")
                if (isEmpty) {
                    requireView().findViewById<RecyclerView>(ViewIds.acceptedcase_rv).visibility =
                            View.GONE
                    requireView().findViewById<TextView>(ViewIds.activecase_text).visibility =
                            View.GONE
                    requireView().findViewById<TextView>(
                            ViewIds.tvEmptyStateAcceptedCase
                    ).visibility =
                            View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.acceptedcase_rv).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.activecase_text).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(
                            ViewIds.tvEmptyStateAcceptedCase
                    ).visibility =
                            View.GONE
                }
            }

            CaseListType.ASSIGNED_CASES -> {
                Timber.d("TOGGELING VISIBILITY FOR ASSIGNED CASES")
                Timber.d("$type visibility >> $isEmpty")
                if (isEmpty) {
                    requireView().findViewById<RecyclerView>(ViewIds.requestcase_rv).visibility =
                            View.GONE
                    requireView().findViewById<TextView>(ViewIds.requestcase_text).visibility =
                            View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.requestcase_rv).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.requestcase_text).visibility =
                            View.VISIBLE
                }
            }
        }

    }

    /**
     * Shared listener that ignores every click.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }


    /**
     * packageName is null if the fragment is detached. Below API 23,
     * isIgnoringBatteryOptimizations returns true, so no request is made there; otherwise
     * startActivity opens the system prompt to exempt this package.
     */
    private fun requestBatteryOptimizationExemption() {
        val packageName = activity?.packageName

        if (!isIgnoringBatteryOptimizations(packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val appName = resources.getString(R.string.app_name)
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
        }
    }

    /**
     * Before API 23, Android has no battery optimization to exempt from, so this reports true. The
     * cast to PowerManager needs an attached activity.
     */
    fun isIgnoringBatteryOptimizations(packageName: String?): Boolean {

        val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            powerManager.isIgnoringBatteryOptimizations(packageName)
        } else true
    }

}
