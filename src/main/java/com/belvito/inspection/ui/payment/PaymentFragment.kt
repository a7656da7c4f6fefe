/*
 * Shows the payment amount and lets the user pick cash or online payment, forwarding every widget
 * action to PaymentViewModel as a PaymentViewEvent and redrawing from the PaymentViewState it
 * publishes. The view model is created and seeded from the navigation arguments in onCreate, so it
 * exists before onViewCreated subscribes to its state and effect streams. renderState reapplies
 * the whole state on each emission, while showEffect only shows one-off error toasts. Once a
 * payment is recorded, the screen navigates to the upload status destination, popping back to
 * home.
 */
package com.belvito.inspection.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.home.HomeActivity
import javax.inject.Inject

class PaymentFragment : BaseFragment() {

    //region LIFECYCLE

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned in onCreate; onViewCreated relies on it being initialised, which holds because
     * onCreate always runs first.
     */
    lateinit var paymentViewModel: PaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PaymentViewModel::class.java)

        // Without arguments initialize is never called, so caseId stays null and the launched
        // network calls return before reaching the API.
        arguments?.let {
            val caseId = PaymentFragmentArgs.fromBundle(it).internalCaseId
            val amount = PaymentFragmentArgs.fromBundle(it).amount
            // initialize ignores the pair unless both the case id and the amount are non-null.
            paymentViewModel.initialize(caseId, amount)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as HomeActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)
        }

        // Observing with viewLifecycleOwner ties both subscriptions to the view, so they end when
        // the view is destroyed and are added again when it is recreated.
        paymentViewModel.getState().observe(viewLifecycleOwner, Observer { state ->
            renderState(state)
        })
        paymentViewModel.getEffect().observe(viewLifecycleOwner, Observer { effect ->
            showEffect(effect)
        })

        // Only the two known radio button ids raise an event; any other checked id is ignored.
        requireView().findViewById<RadioGroup>(ViewIds.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButtonCash ->
                    paymentViewModel.handleEvent(
                        PaymentViewEvent.ChoosePaymentOption(PaymentMethod.CASH)
                    )
                R.id.radioButtonOnline ->
                    paymentViewModel.handleEvent(
                        PaymentViewEvent.ChoosePaymentOption(PaymentMethod.ONLINE)
                    )
            }
        }
        requireView().findViewById<Button>(ViewIds.btnResendLink).setOnClickListener {
            paymentViewModel.handleEvent(PaymentViewEvent.ResendLinkClick)
        }
        // The view model decides what this press does from the chosen method; for ONLINE it
        // refuses until a payment link has been sent.
        requireView().findViewById<Button>(ViewIds.btnContinuePayment).setOnClickListener {
            paymentViewModel.handleEvent(PaymentViewEvent.ContinuePaymentClick)
        }
    }
    //endregion

    //region UI update
    private fun renderState(state: PaymentViewState) {


        // A null amount leaves the text as the layout set it.
        state.amount?.let {
            requireView().findViewById<TextView>(ViewIds.textViewAmount).text = it.toString()
        }

        if (state.isLoading) {
            showProgressBar()
        } else {
            hideProgressBar()
        }

        // The original arguments, holding the case id and amount, are passed on to the upload
        // status destination; popping up to home non-inclusively leaves home on the back stack
        // beneath it.
        if (state.isPaymentRecorded) {
            val navOptions =
                NavOptions.Builder().setPopUpTo(R.id.home, false).build()
            findNavController().navigate(R.id.uploadStatus, arguments, navOptions)
        }

        // Only the label changes here, and nothing sets it back once a link has been sent.
        if (state.isPaymentLinkSent) {
            requireView().findViewById<Button>(ViewIds.btnResendLink).text = "Resend Link"
        }

        // A null method, meaning nothing chosen yet, leaves both buttons as the layout defines
        // them.
        state.paymentMethod.let {
            when (it) {
                PaymentMethod.ONLINE -> {
                    requireView().findViewById<Button>(ViewIds.btnResendLink).visibility =
                        View.VISIBLE
                    requireView().findViewById<Button>(ViewIds.btnContinuePayment).apply {
                        visibility = View.VISIBLE
                        text = "Continue"
                    }
                }
                PaymentMethod.CASH -> {
                    requireView().findViewById<Button>(ViewIds.btnResendLink).visibility =
                        View.GONE
                    requireView().findViewById<Button>(ViewIds.btnContinuePayment).apply {
                        visibility = View.VISIBLE
                        text = "Payment Received"
                    }
                }
                null -> {}
            }
        }
    }

    /**
     * Effects without a message show nothing.
     */
    private fun showEffect(effect: PaymentViewEffect) {
        if (effect.errorMsg != null) {
            Toast.makeText(context, effect.errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    //endregion

    override fun handlePermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
    }
}
