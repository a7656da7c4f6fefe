/*
 * Shows a settings screen with a guide switch and three collapsible sections that report runtime
 * permission, push notification and battery optimization status. onViewCreated builds the view
 * model from the injected factory, routes its viewState to handleResourceState, which sets the
 * guide switch, and wires the click listeners. onResume then re-reads the live system state each
 * time the screen comes to the foreground, so changes made in the system settings screens opened
 * from here show up on return. The three sections act as an accordion: opening one hides the other
 * two and turns their arrows. Taps on the switch and on the settings buttons are logged to
 * AnalyticsLogger before the action runs.
 */
package com.belvito.inspection.ui.preference

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.adapter.PermissionAdapter
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.home.HomeActivity
import timber.log.Timber

class PreferencesFrag : BaseFragment() {

    /**
     * Must be assigned before onViewCreated, which reads it to build preferencesViewModel; nothing
     * in this class sets it.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created in onViewCreated and refilled on each onResume, which relies on the lifecycle
     * running onViewCreated first.
     */
    private lateinit var preferencePermissionListAdapter: PermissionAdapter
    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...), so it outlives
     * configuration changes for as long as the fragment does.
     */
    lateinit var preferencesViewModel: PreferencesViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_preferences, container, false)
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must be a HomeActivity, because the cast below throws otherwise; the
        // back icon replaces the toolbar's up indicator.
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.icon_toolbar_back_v2
        )
        preferencesViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PreferencesViewModel::class.java)

        // Each emitted state goes to handleResourceState only while the view lifecycle is active,
        // so no updates reach a destroyed view.
        preferencesViewModel.viewState.observe(viewLifecycleOwner) {
            handleResourceState(it)
        }
        // Requests the stored data; the guide switch is set only when a later successful state
        // arrives.
        preferencesViewModel.handleEvent(PreferencesViewEvent.FetchUserDetails)
        val rv = view.findViewById<RecyclerView>(ViewIds.permission_rv)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = mLayoutManager
        // The adapter starts empty, and onResume fills it with the current grant status.
        preferencePermissionListAdapter = PermissionAdapter()
        rv.adapter = preferencePermissionListAdapter
        setupClickListeners()
    }

    /**
     * Loading takes priority over success, so a state with both flags set only logs. The switch
     * changes only when loading is false and success is true; any other state logs the error.
     */
    private fun handleResourceState(state: PreferencesViewState) {
        if (state.isLoading) {
            Timber.d("Initiate Loading")
        } else if (state.success) {
            setGuideSwitchState(state.preferenceData)
        } else {
            Timber.d("Error ${state.error}")
        }
    }

    override fun onResume() {
        // Permission, notification and battery status are re-read on every resume, so the result
        // of a trip to system settings appears when the user comes back. updatePermissionStatus
        // also rewrites the permission header as a side effect.
        preferencePermissionListAdapter.setPermissions(updatePermissionStatus())
        val notificationManagerCompat = NotificationManagerCompat.from(requireContext())
        val pushStatus = requireView().findViewById<TextView>(ViewIds.push_status)

        // Enabled shows a green check; otherwise the row shows an orange warning icon with the
        // disabled message.
        if (areNotificationsEnabled(notificationManagerCompat)) {
            pushStatus.text = getString(R.string.enabled)
            setStatusIcon(pushStatus, R.drawable.ic_check_circle_small)
            pushStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_green)
            )
        } else {
            pushStatus.text = getString(R.string.disabled_message)
            setStatusIcon(pushStatus, R.drawable.ic_report_problem_small)
            pushStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_orange)
            )
        }

        val batteryStatus = requireView().findViewById<TextView>(ViewIds.battery_status)

        // The wording is the reverse of the push row. Ignored optimization is the wanted state and
        // shows as disabled in green, while active optimization shows the enabled message in
        // orange.
        if (isBatteryOptimizationIgnored()) {
            batteryStatus.text = getString(R.string.disabled)
            setStatusIcon(batteryStatus, R.drawable.ic_check_circle_small)
            batteryStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_green)
            )
        } else {
            batteryStatus.text = getString(R.string.enabled_message)
            setStatusIcon(batteryStatus, R.drawable.ic_report_problem_small)
            batteryStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_orange)
            )
        }
        // super.onResume runs only after all three status rows are updated.
        super.onResume()
    }

    /**
     * Returns true only when the app-level switch is on and, on API 26 and above, no channel has
     * IMPORTANCE_NONE. For example, app notifications on with one channel turned off gives false.
     * An empty channel list passes the loop and gives true.
     */
    private fun areNotificationsEnabled(notificationManagerCompat: NotificationManagerCompat): Boolean {
        // Check if notifications are enabled for the app
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            return false
        }

        // Additional check for Android 8.0 (API level 26) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannels = notificationManagerCompat.notificationChannels
            for (channel in notificationChannels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Mirrors the stored isGuideRequired flag and expects both the data and the flag to be
     * non-null here, since the !! throws otherwise.
     */
    private fun setGuideSwitchState(data: PreferencesData?) {
        val guideSwitch = requireView().findViewById<SwitchCompat>(ViewIds.guide_switch)
        guideSwitch.isChecked = data?.isGuideRequired!!
    }

    /**
     * Checks the five permissions in array order and returns one item per permission, in that same
     * order, for the adapter. The counter only decides the header. For example, with CAMERA denied
     * and the rest granted, it reaches 1, CAMERA's item is false, and the header shows the
     * enable-permission text with the orange icon.
     */
    private fun updatePermissionStatus(): ArrayList<PermissionItem> {
        var anyPermissionNotGranted = 0
        val permissionList = ArrayList<PermissionItem>()
        val permissionsToCheck = arrayOf(
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
        )
        for (permission in permissionsToCheck) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                anyPermissionNotGranted++
                permissionList.add(PermissionItem(permission, false))
            } else {
                permissionList.add(PermissionItem(permission, true))
            }
        }
        val textView = requireView().findViewById<TextView>(ViewIds.permission_status)
        // The green all-granted state appears only when none of the five were denied.
        if (anyPermissionNotGranted == 0) {
            textView.text = getString(R.string.all_granted)
            setStatusIcon(textView, R.drawable.ic_check_circle_small)
            textView.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_green)
            )
        } else {
            textView.text = getString(R.string.enable_permission)
            setStatusIcon(textView, R.drawable.ic_report_problem_small)
            textView.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.preference_orange)
            )
        }
        return permissionList
    }

    /**
     * Places the icon on the left at the drawable's own size and clears the top, right and bottom
     * drawables.
     */
    private fun setStatusIcon(textView: TextView, @DrawableRes iconRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    private fun setupClickListeners() {
        // SwitchCompat toggles before its click listener runs, so isChecked already holds the new
        // value that is logged and sent to the view model.
        requireView().findViewById<SwitchCompat>(ViewIds.guide_switch).setOnClickListener {
            val guideSwitch = requireView().findViewById<SwitchCompat>(ViewIds.guide_switch)
            AnalyticsLogger.instance.logAssistiveGuideClick(guideSwitch.isChecked)
            preferencesViewModel.handleEvent(PreferencesViewEvent.SetGuideDataViewEvent(guideSwitch.isChecked))
        }
        // Every section follows the same pattern: its button opens a system settings screen, while
        // its status text, title and arrow all toggle the section.
        requireView().findViewById<AppCompatButton>(ViewIds.permission_button).setOnClickListener {
            openAppSettings()
        }
        requireView().findViewById<TextView>(ViewIds.permission_status).setOnClickListener {
            togglePermissionGroup()
        }
        requireView().findViewById<TextView>(ViewIds.permissions).setOnClickListener {
            togglePermissionGroup()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.permission_arrow)
            .setOnClickListener {
                togglePermissionGroup()
            }

        requireView().findViewById<AppCompatButton>(ViewIds.push_button).setOnClickListener {
            openNotificationSettings()
        }
        requireView().findViewById<TextView>(ViewIds.push_status).setOnClickListener {
            togglePushGroup()
        }
        requireView().findViewById<TextView>(ViewIds.push).setOnClickListener {
            togglePushGroup()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.push_arrow).setOnClickListener {
            togglePushGroup()
        }

        requireView().findViewById<AppCompatButton>(ViewIds.battery_button).setOnClickListener {
            requestIgnoreBatteryOptimization()
        }
        requireView().findViewById<TextView>(ViewIds.battery_status).setOnClickListener {
            toggleBatteryGroup()
        }
        requireView().findViewById<TextView>(ViewIds.battery).setOnClickListener {
            toggleBatteryGroup()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.battery_arrow).setOnClickListener {
            toggleBatteryGroup()
        }
    }

    /**
     * Opens this app's details page in system settings by passing the package name as a package
     * URI. It also serves as the fallback when the battery settings screen is missing.
     */
    private fun openAppSettings() {
        AnalyticsLogger.instance.logAppPermissionSettingClick()
        // Requires the fragment to be attached to an activity.
        val packageName: String = activity?.packageName!!
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * On API 23 and above, opens the system battery optimization settings. The toast appears only
     * if that activity started; if no activity handles the intent, the app details page opens
     * instead. Below API 23 it only logs the click.
     */
    fun requestIgnoreBatteryOptimization() {
        AnalyticsLogger.instance.logBatteryOptimizationSettingClick()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This action opens a list of apps rather than this app's own entry, so the toast
            // tells the user which entry to change.
            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            try {
                startActivity(intent)
                Toast.makeText(
                    requireContext(),
                    "You can find the app named \"VIA\" and DISABLE the battery optimization toggle against it.",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: ActivityNotFoundException) {
                // Handle the case where the above intent is not available
                openAppSettings()
            }
        }
    }

    /**
     * The when takes the first branch that matches. API 26 and above use the standard
     * EXTRA_APP_PACKAGE extra, API 21 to 25 use the app_package and app_uid extras, and older
     * versions fall back to the app details page.
     */
    fun openNotificationSettings() {
        AnalyticsLogger.instance.logPushNotificationSettingClick()
        val intent = Intent()
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", requireContext().packageName)
                intent.putExtra("app_uid", requireContext().applicationInfo.uid)
            }

            else -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + requireContext().packageName)
            }
        }
        requireContext().startActivity(intent)
    }

    /**
     * Below API 23 there is no battery optimization, so the method reports it as ignored and
     * onResume shows the green state.
     */
    private fun isBatteryOptimizationIgnored(): Boolean {
        val packageName = activity?.packageName!!
        val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            powerManager.isIgnoringBatteryOptimizations(packageName)
        } else {
            // Battery optimization is not applicable in Android versions below 6.0
            true
        }
    }

    /**
     * Accordion toggle. If the section is open, it closes and its arrow turns to 180 degrees. If
     * it is closed, it opens with its arrow at 0 degrees, and the permission and push sections
     * close with their arrows at 180. Rotation 0 marks the open section, and at most one section
     * is open after any opening.
     */
    private fun toggleBatteryGroup() {
        val batteryGroup = requireView().findViewById<Group>(ViewIds.battery_group)
        if (batteryGroup.visibility == View.VISIBLE) {
            batteryGroup.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.battery_arrow).rotation = 180f
        } else {
            requireView().findViewById<Group>(ViewIds.permission_group).visibility = View.GONE
            batteryGroup.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(ViewIds.battery_arrow).rotation = 0f
            requireView().findViewById<AppCompatImageView>(ViewIds.push_arrow).rotation = 180f
            requireView().findViewById<AppCompatImageView>(ViewIds.permission_arrow).rotation = 180f
            requireView().findViewById<Group>(ViewIds.push_group).visibility = View.GONE
        }
    }

    /**
     * Follows the same accordion rule as toggleBatteryGroup, with the permission list as the
     * section that opens; only the order of the view updates differs.
     */
    private fun togglePermissionGroup() {
        val permissionGroup = requireView().findViewById<Group>(ViewIds.permission_group)
        if (permissionGroup.visibility == View.VISIBLE) {
            permissionGroup.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.permission_arrow).rotation = 180f
        } else {
            permissionGroup.visibility = View.VISIBLE
            requireView().findViewById<Group>(ViewIds.battery_group).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.battery_arrow).rotation = 180f
            requireView().findViewById<AppCompatImageView>(ViewIds.push_arrow).rotation = 180f
            requireView().findViewById<AppCompatImageView>(ViewIds.permission_arrow).rotation = 0f
            requireView().findViewById<Group>(ViewIds.push_group).visibility = View.GONE
        }
    }

    /**
     * Follows the same accordion rule for the push section; here the group becomes visible last,
     * after the other two are hidden.
     */
    private fun togglePushGroup() {
        val pushGroup = requireView().findViewById<Group>(ViewIds.push_group)
        if (pushGroup.visibility == View.VISIBLE) {
            pushGroup.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.push_arrow).rotation = 180f
        } else {
            requireView().findViewById<Group>(ViewIds.permission_group).visibility = View.GONE
            requireView().findViewById<Group>(ViewIds.battery_group).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.battery_arrow).rotation = 180f
            requireView().findViewById<AppCompatImageView>(ViewIds.push_arrow).rotation = 0f
            requireView().findViewById<AppCompatImageView>(ViewIds.permission_arrow).rotation = 180f
            pushGroup.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
