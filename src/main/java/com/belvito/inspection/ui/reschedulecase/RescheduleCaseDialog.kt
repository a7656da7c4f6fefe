/*
 * Runs the bottom sheet where an inspector picks a new date, time and reason for an inspection
 * case and submits the reschedule. On submit, the click handler reads the calendar, time picker,
 * reason radios and location checkbox, checks them, and builds a RescheduleCasePojo. It hands that
 * pojo to RescheduleCaseViewModel. The view model reports back through two observed streams: state
 * drives a blocking loader dialog and, on success, navigation home, while one-off effects close
 * the sheet and show an error toast. The view model must be obtained in onViewCreated, after
 * onCreate has run injection.
 */
package com.belvito.inspection.ui.reschedulecase

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.pojo.InspectionLocation
import com.belvito.inspection.pojo.RescheduleCasePojo
import com.belvito.inspection.utils.Logger

import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import timber.log.Timber

/**
 * Also acts as the calendar's date listener, so picking a day scrolls the sheet.
 */
class RescheduleCaseDialog : BottomSheetDialogFragment(), OnDateSelectedListener {

    /**
     * Set by AndroidSupportInjection in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var rescheduleCaseViewModel: RescheduleCaseViewModel

    /**
     * Holds at most one loader; it is replaced only when none is showing, and cleared in
     * onDestroyView.
     */
    private var loaderDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reschedulecase, container, false)
    }

    override fun onDestroyView() {
        // Dismisses a still-visible loader so its window does not outlive the fragment's view.
        loaderDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            loaderDialog = null
        }
        super.onDestroyView()
    }

    /**
     * The NewApi warning is silenced because the TimePicker getters are chosen by an SDK check
     * below.
     */
    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getDouble yields 0.0 for a missing key, so the coordinates are null only when
        // there are no arguments at all.
        val caseId = arguments?.getString("inspection_id")
        val address = arguments?.getString("address")
        val latitude = arguments?.getDouble("latitude")
        val longitude = arguments?.getDouble("longitude")

        rescheduleCaseViewModel = ViewModelProviders.of(this, viewModelFactory).get(RescheduleCaseViewModel::class.java)

        // Both streams are bound to the fragment's lifecycle, so updates stop once it is
        // destroyed.
        rescheduleCaseViewModel.effectChannel.observe(this) { updateEffect(it) }
        rescheduleCaseViewModel.stateLiveData.observe(this) { updateState(it) }

        val isSameLocation = view.findViewById<CheckBox>(ViewIds.isSameLocation)
        isSameLocation.text = address


        // The free-text reason field is shown only while the "other" option is checked.
        view.findViewById<RadioButton>(ViewIds.rdBtn_other).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked)
                view.findViewById<EditText>(ViewIds.editText_otherreason).visibility = View.VISIBLE
            else
                view.findViewById<EditText>(ViewIds.editText_otherreason).visibility = View.GONE
        }

        view.findViewById<MaterialCalendarView>(ViewIds.calendarView)
            .setOnDateChangedListener(this)

        view.findViewById<Button>(ViewIds.btn_reschedule).setOnClickListener {
            AnalyticsLogger.instance.logRescheduleCaseClick()

            val selectedDate = view.findViewById<MaterialCalendarView>(R.id.calendarView).selectedDate
            val timePicker = view.findViewById<TimePicker>(R.id.time_picker)

            // TimePicker.hour and minute exist from API 23; older devices use the deprecated
            // currentHour and currentMinute, both on a 0–23 clock.
            val hour = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.hour
            } else {
                timePicker.currentHour
            }
            val minute = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.minute
            } else {
                timePicker.currentMinute
            }

            // The date is checked before the reason; the time needs no check because the picker
            // always holds a value.
            if(selectedDate==null) {
                AnalyticsLogger.instance.logRescheduleCaseValidationError()
                showToast("Please select a date")
                return@setOnClickListener
            }

            // A blank "other" text counts as missing, the same as no radio being checked.
            val reason = getSelectedReason()
            if(reason.isNullOrBlank()){
                AnalyticsLogger.instance.logRescheduleCaseValidationError()
                showToast("Please Provide a reason")
                return@setOnClickListener
            }

            val isCheckedInspectorLocation = view.findViewById<CheckBox>(ViewIds.isSameLocation).isChecked

            // The address is split at its first space into two lines
            val addressLine1 = address?.substringBefore(" ")!!
            val addressLine2 = address?.substring(addressLine1.length)!!

            val rescheduleParams = RescheduleCasePojo(
                inspection_address_line_1 = addressLine1,
                inspection_address_line_2 = addressLine2,
                inspection_date_time = Logger.getFormattedDate(
                    selectedDate.year,
                    selectedDate.month + 1, // CalendarDay counts months from 0
                    selectedDate.day,
                    hour,
                    minute
                ),
                inspection_location = InspectionLocation(
                    lat = latitude!!,
                    lng = longitude!!
                ),
                is_inspection_location_same = isCheckedInspectorLocation,
                reason = reason
            )
            // A missing inspection_id argument throws here, before any request starts.
            rescheduleCaseViewModel.rescheduleCase(
                caseId!!,
                rescheduleParams
            )
        }

        view.findViewById<ImageButton>(ViewIds.cancel_dialog).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Scrolls so the bottom edge of the time label sits at the top of the viewport, moving the
     * next part of the form into view after a date is picked.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        val scrollContainer = requireView().findViewById<NestedScrollView>(ViewIds.scroll_container)
        val timetext = requireView().findViewById<TextView>(ViewIds.time_text)
        val scrollToY = timetext.bottom
        scrollContainer.smoothScrollTo(0, scrollToY)
        Timber.d("Selected Date " + date.day + "/" + date.month + "/" + date.year)
    }

    fun showToast(msg: String){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the checked option's label, or the typed text when it is "other", or null when
     * nothing is checked; every child of the group is cast to RadioButton.
     */
    fun getSelectedReason(): String? {
        val radioContainer = requireView().findViewById<RadioGroup>(ViewIds.radio_container_reschedule)
        var reason: String? = null

        for (i in 0 until radioContainer.childCount) {
            val radioButton = requireView().findViewById<RadioGroup>(ViewIds.radio_container_reschedule)
                .getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                if (radioButton.id == R.id.rdBtn_other) {
                    reason = requireView().findViewById<EditText>(ViewIds.editText_otherreason).text.toString()
                } else {
                    reason = radioButton.text.toString()
                }
            }
        }
        return reason
    }

    /**
     * Builds a dialog around a custom loader layout with a Glide-loaded image; the caller shows
     * it.
     */
    private fun createLoaderDialog(mActivity: Activity, cancellable: Boolean): AlertDialog {
        val builder = AlertDialog.Builder(mActivity)
        val inflater: LayoutInflater = mActivity.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.layout_custom_loader, null)
        val imageView: ImageView = dialogView.findViewById(R.id.animationView)
        Glide.with(mActivity).load(R.raw.animationstill).into(imageView)
        builder.setView(dialogView)
        builder.setCancelable(cancellable)
        return builder.create()
    }


    /**
     * Assumes a non-null state. A new loader is created only when none is showing, so repeated
     * loading states do not stack dialogs.
     */
    private fun updateState(state: RescheduleCaseViewState?) {
        if (state?.isLoading!!) {
            activity?.let {
                if (loaderDialog?.isShowing == true) {
                    return@let
                }
                loaderDialog = createLoaderDialog(it, false)
                loaderDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                loaderDialog?.show()
            }
        } else {
            loaderDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
        // On success the sheet closes and navigation goes to home.
        if (state.isSuccess) {
            this.dismiss()
            findNavController().navigate(R.id.action_reschedule_case_dialog_to_home)
        }
    }

    /**
     * Assumes a non-null effect; dismissal happens before the toast, which uses the fragment's
     * context.
     */
    private fun updateEffect(effect: RescheduleCaseViewEffect?) {
        if (effect?.dismissDialog!!) {
            this.dismiss()
        }
        effect.popToast?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }
}
