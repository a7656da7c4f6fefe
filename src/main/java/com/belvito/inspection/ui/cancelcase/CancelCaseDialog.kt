/*
 * Shows a bottom sheet where the user picks a reason to cancel an inspection and sends it through
 * DeclineCaseViewModel. The reason comes from the checked radio button, or from a free-text field
 * that is visible only while the "other" button is checked. The view model's state drives a
 * non-cancelable loading dialog and, on success, navigation home. Its effect shows error toasts or
 * closes the sheet. handleLoadingState creates and reuses loadingDialog, and onDestroyView
 * dismisses it and clears it.
 */
package com.belvito.inspection.ui.cancelcase

import android.app.Activity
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
import android.widget.TextView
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
import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.ui.declinecase.DeclineCaseViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class CancelCaseDialog : BottomSheetDialogFragment() {

    /**
     * This is filled by injection in onCreate and must be set before onViewCreated builds the view
     * model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var declineCaseVM: DeclineCaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    /**
     * The loader lives across state updates so that repeated loading states reuse one dialog.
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
        // Dismissing here keeps the loader from outliving the view, and clearing the field makes
        // the next view create a new loader.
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

        // The inspection id is read from the fragment arguments and is force-unwrapped when a
        // reason is submitted.
        val inspectionId = arguments?.getString("inspection_id")
        // the selected reason is kept between submit clicks
        var reason: String? = null

        requireView().findViewById<TextView>(ViewIds.title).text = "CANCEL CASE"

        declineCaseVM = ViewModelProviders.of(this, viewModelFactory).get(DeclineCaseViewModel::class.java)

        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        declineCaseVM.state.observe(viewLifecycleOwner, Observer { handleLoadingState(it) })

        declineCaseVM.effect.observe(viewLifecycleOwner, Observer { showCancelReason(it) })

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

                AnalyticsLogger.logCancelCaseClick()

                val radioGroup = requireView().findViewById<RadioGroup>(ViewIds.radio_container)

                // Every child of the radio group must be a RadioButton, because any other view
                // makes this cast throw.
                for (i in 0 until radioGroup.childCount) {
                    val btn = radioGroup.getChildAt(i) as RadioButton

                    if (btn.isChecked) {
                        // For "other", the typed text is the reason, so it can be empty or
                        // whitespace.
                        if (btn.id == R.id.rdBtn_other) {
                            val editText =
                                requireView().findViewById(ViewIds.editText_otherreason) as EditText
                            reason = editText.text.toString()
                        } else {
                            reason = btn.text.toString()
                        }
                    }
                }

                // A null reason means no button has been checked on this or any earlier click.
                if (reason == null) {
                    AnalyticsLogger.logCancelCaseValidationError()

                    Toast.makeText(context, "Please select a reason", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                // A blank reason catches an "other" choice whose text is empty or, for example, "
                // ". It gets the same toast as the null case.
                if (reason!!.isBlank()) {
                    AnalyticsLogger.logCancelCaseValidationError()

                    Toast.makeText(context, "Please select a reason", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }

                // The outcome comes back through the state and effect observers, not through a
                // return value.
                declineCaseVM.cancelCaseRequest(inspectionId!!, CancelCasePojo(reason!!))
            }
    }

    /**
     * Builds the loader from a custom layout, with Glide loading the raw animation resource into
     * its image view. Its cancelable flag is set from the argument.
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

    private fun handleLoadingState(state: DeclineCaseViewModel.DeclineCaseViewState) {
        if (state.isLoading) {
            activity?.let { activity ->
                if (loadingDialog == null || loadingDialog!!.isShowing.not()) {
                    loadingDialog = createLoadingDialog(activity, false)
                    // The transparent window background leaves only the custom layout visible.
                    loadingDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    loadingDialog!!.show()
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        // The success check runs whether or not the state is still loading: it navigates home
        // first and then closes the sheet.
        if (state.isSuccess) {
            findNavController().navigate(R.id.action_cancel_case_dialog_to_home)
            dismiss()
        }
    }

    private fun showCancelReason(effect: DeclineCaseViewModel.DeclineCaseEffect) {
        val errMessage = effect.error
        // Only a non-blank error shows a toast, and the dismiss flag is handled separately, so an
        // effect can do both.
        if (errMessage.isNullOrBlank().not()) {
            Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show()
        }

        if (effect.toDismiss) {
            dismiss()
        }
    }
}
