/*
 * onCreate injects the factory, then onViewCreated reads the caller's arguments, gets the view
 * model and observes two streams: state drives the loading dialog and the exit on success, and
 * effect shows errors and closes the sheet. The submit button turns the checked option, or the
 * typed text for "other", into a reason and passes it with the two ids to declineCase.
 * loadingDialog and onlyRefresh carry state from one callback to the next.
 */
package com.belvito.inspection.ui.declinecase

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.analytics.AnalyticsLogger
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Bottom sheet that collects a decline reason and declines the inspection through
 * DeclineCaseViewModel. Opened from the home list (only_refresh true: the list is reloaded) and
 * from case details (only_refresh false: the app goes back to home).
 */
class DeclineCaseDialog : BottomSheetDialogFragment() {

    /**
     * Assigned by AndroidSupportInjection in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned in onViewCreated before either observer is registered.
     */
    lateinit var declineCaseVM: DeclineCaseViewModel

    /**
     * Read only when state reports success; stays false when the argument is absent, so the sheet
     * then pops back to home.
     */
    private var onlyRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated uses viewModelFactory.
        AndroidSupportInjection.inject(this)
    }

    /**
     * Holds at most one loader; null when none has been made or after onDestroyView.
     */
    private var loadingDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_declinecase, container, false)
    }

    override fun onDestroyView() {
        // The loader is closed with the view, and the field is cleared so a recreated view makes a
        // new one.
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            loadingDialog = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments at all, this falls back to false.
        onlyRefresh = arguments?.getBoolean("only_refresh") ?: false
        // Both ids may be null here, but the submit handler asserts them non-null, so callers must
        // pass both.
        val caseId = arguments?.getString("case_id")
        val inspectionId = arguments?.getString("inspection_id")
        // the selected reason is kept between submit clicks
        var reason: String? = null

        // Scoped to this fragment, so the same view model survives a configuration change.
        declineCaseVM = ViewModelProviders.of(this, viewModelFactory).get(DeclineCaseViewModel::class.java)

        // Tied to viewLifecycleOwner, so both observers are removed with the view and added again
        // when it is recreated.
        declineCaseVM.state.observe(viewLifecycleOwner, Observer { handleLoadingState(it) })

        declineCaseVM.effect.observe(viewLifecycleOwner, Observer { showDeclineReason(it) })

        // The free-text field is visible only while the "other" option is checked.
        requireView().findViewById<RadioButton>(ViewIds.rdBtn_other)
            .setOnCheckedChangeListener { _, isChecked: Boolean ->
                val editText =
                    requireView().findViewById(ViewIds.editText_otherreason) as EditText
                if (isChecked) {
                    editText.visibility = View.VISIBLE
                } else {
                    editText.visibility = View.GONE
                }
            }

        requireView().findViewById<Button>(ViewIds.btn_submit)
            .setOnClickListener {

                AnalyticsLogger.logDeclineCaseClick()

                val radioGroup = requireView().findViewById<RadioGroup>(ViewIds.radio_container)

                // Every child of radio_container is cast to RadioButton. A RadioGroup keeps at
                // most one checked, so at most one pass sets reason.
                for (i in 0 until radioGroup.childCount) {
                    val btn = radioGroup.getChildAt(i) as RadioButton

                    if (btn.isChecked) {
                        if (btn.id == R.id.rdBtn_other) {
                            val editText =
                                requireView().findViewById(ViewIds.editText_otherreason) as EditText
                            reason = editText.text.toString()
                        } else {
                            reason = btn.text.toString()
                        }
                    }
                }

                // Examples: nothing checked on the first click leaves reason null, and "other"
                // with only spaces gives a blank reason; both show the toast and skip the call.
                if (reason == null || reason!!.isBlank()) {
                    AnalyticsLogger.logDeclineCaseValidationError()

                    Toast.makeText(context, "Please select a reason", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }

                // Both ids come from the caller's arguments.
                declineCaseVM.declineCase(inspectionId!!, caseId!!, reason!!)
            }
    }

    /**
     * The only caller passes cancelable false, so back or an outside tap cannot close the loader
     * while the request runs.
     */
    private fun createLoadingDialog(activity: Activity, cancelable: Boolean): AlertDialog {
        val loader = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_custom_loader, null)
        val animationDialog = dialogView.findViewById<View>(R.id.animationView) as ImageView
        Glide.with(activity).load(R.raw.animationstill)
            .into(animationDialog)
        loader.setView(dialogView)
        loader.setCancelable(cancelable)
        return loader.create()
    }

    /**
     * A loader is made only when none is showing, so repeated loading states do not stack dialogs.
     * Once dismissed, the old dialog stays referenced until the next loading state replaces it.
     */
    private fun handleLoadingState(state: DeclineCaseViewModel.DeclineCaseViewState) {
        if (state.isLoading) {
            activity?.let { activity ->
                if (loadingDialog == null || loadingDialog!!.isShowing.not()) {
                    loadingDialog = createLoadingDialog(activity, false)
                    loadingDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    loadingDialog!!.show()
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        // Checked after the loading branch, so the loader is already closed when success navigates
        // away.
        if (state.isSuccess) {
            if (onlyRefresh) {
                // The home list listens for this action and reloads its cases.
                requireContext().sendBroadcast(Intent("action_refresh_cases"))
                dismiss()
            } else {
                // Back to home from case details; home reloads its cases when it resumes.
                findNavController().popBackStack(R.id.home, false)
            }
        }
    }

    /**
     * An error and toDismiss can arrive in one effect; the toast is shown first and then the sheet
     * closes.
     */
    private fun showDeclineReason(effect: DeclineCaseViewModel.DeclineCaseEffect) {
        val errMessage = effect.error
        // Null or blank messages, such as "  ", show no toast.
        if (errMessage.isNullOrBlank().not()) {
            Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show()
        }

        if (effect.toDismiss) {
            dismiss()
        }
    }
}
