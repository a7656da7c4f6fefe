/*
 * A login screen that turns user taps into LoginEvent objects for LoginViewModel and redraws
 * itself from what the model publishes. onViewCreated obtains the view model through
 * viewModelFactory, subscribes stateLiveData to updateLoginState and screenEvents to
 * showLoginResult, and wires the buttons. Only after all of that does it send ViewCreatedEvent.
 * updateLoginState switches which inputs are shown for the phone, email and OTP modes and drives
 * the progress bar and OTP timer text. showLoginResult shows toasts and, on success, navigates to
 * home and finishes the activity stack.
 */
package com.belvito.inspection.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.transition.TransitionInflater
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.customviews.OTPBoxes
import com.belvito.inspection.ui.customviews.RzSpinnerField
import com.belvito.inspection.utils.Logger
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

class LoginFrag : BaseFragment() {

    /**
     * Must be assigned before onViewCreated runs, since the ViewModelProviders call there reads
     * it; nothing in this class sets it.
     */
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the platform move transition, so views shared with the previous screen animate into
        // their new positions.
        sharedElementEnterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The activity can be null once the fragment is detached; the keyboard call is then
        // skipped.
        activity?.let { Logger.hideSoftKeyboard(it) }
        super.onPause()
    }

    /**
     * Set in onViewCreated; the click listeners and observers all read this one instance.
     */
    lateinit var loginViewModel: LoginViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // INTERNET is a normal Android permission granted at install, so this check normally
        // passes and the request branch is rarely taken.
        if (EasyPermissions.hasPermissions(view.context, android.Manifest.permission.INTERNET)) {
            Timber.d("Has Internet Permission")
        } else {
            EasyPermissions.requestPermissions(
                this,
                "Internet needed",
                123,
                android.Manifest.permission.INTERNET
            )
            Timber.d("Requesting Internet ")
        }


        // Scoping to this fragment means a recreated view gets the same view model instance back,
        // with its state intact.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(LoginViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates after onDestroyView, and each newly
        // created view subscribes again, so stale view hierarchies are never touched.
        loginViewModel.stateLiveData.observe(viewLifecycleOwner) { updateLoginState(it) }

        loginViewModel.screenEvents.observe(viewLifecycleOwner) { showLoginResult(it) }

        getView()?.findViewById<TextView>(ViewIds.toggleLoginMode)?.setOnClickListener {
            loginViewModel.handleEvent(LoginEvent.ToggleLoginMethodEvent)
        }

        // Throws if the fragment is detached; during onViewCreated it is attached.
        val ctx = context!!
        val spinnerdata = listOf<String>("Inspector", "Agent")

        // Built but never attached; the spinner receives its items directly below.
        val adapterRole = ArrayAdapter(
            ctx,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerdata
        )
        // The role read by every listener is this spinner's selection lowercased, for example
        // "Agent" becomes "agent".
        getView()?.findViewById<RzSpinnerField>(ViewIds.role_spinner)
            ?.updateItems(listOf("Inspector", "Agent"))

        // The phone number falls back to an empty string if the field is missing, and the country
        // code is fixed at "91". The final false marks a first request, while the resend handler
        // passes true.
        getView()?.findViewById<Button>(ViewIds.getOTPButton)?.setOnClickListener {
            AnalyticsLogger.instance.logRequestOtpClick()
            val phoneNumber =
                getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText)?.getText()
                    ?: ""
            // The !! throws NullPointerException if the spinner is absent or getSelectedItem
            // returns null; the same holds in the other three listeners.
            val role =
                getView()?.findViewById<RzSpinnerField>(ViewIds.role_spinner)?.getSelectedItem()!!.lowercase()
            val data = LoginEvent.RequestOtpButtonEvent(phoneNumber, "91", role, false)
            loginViewModel.handleEvent(data)
        }

        getView()?.findViewById<Button>(ViewIds.signInEmailButton)?.setOnClickListener {
            AnalyticsLogger.instance.logLoginClick()
            val email =
                getView()?.findViewById<FloatingEditText>(ViewIds.emailEditText)?.getText()
                    ?: ""
            val password =
                getView()?.findViewById<FloatingEditText>(ViewIds.passwordEditText)?.getText()
                    ?: ""
            val role =
                getView()?.findViewById<RzSpinnerField>(ViewIds.role_spinner)?.getSelectedItem()!!.lowercase()
            val data = LoginEvent.EmailLoginButtonEvent(email, password, role)
            loginViewModel.handleEvent(data)

        }

        getView()?.findViewById<Button>(ViewIds.signInOtpButton)?.setOnClickListener {
            AnalyticsLogger.instance.logLoginClick()
            Timber.d("Entered OTP")
            // An empty string is sent when the OTP boxes cannot be found.
            val otp = getView()?.findViewById<OTPBoxes>(ViewIds.otp_container)?.getOTP() ?: ""
            val countryCode = "91"
            val phonenumber =
                getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText)?.getText()
                    ?: ""
            val role =
                getView()?.findViewById<RzSpinnerField>(ViewIds.role_spinner)?.getSelectedItem()!!.lowercase()

            val data = LoginEvent.SubmitOtpButtonEvent(
                phoneNumber = phonenumber,
                otp = otp,
                countryCode = countryCode,
                role = role
            )
            loginViewModel.handleEvent(data)

        }

        // Resending reuses RequestOtpButtonEvent with the same phone and role lookups, differing
        // only in the trailing true flag.
        getView()?.findViewById<TextView>(ViewIds.resend_otp)?.setOnClickListener {
            AnalyticsLogger.instance.logResendOtpClick()
            val phoneNumber =
                getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText)?.getText()
                    ?: ""
            val role =
                getView()?.findViewById<RzSpinnerField>(ViewIds.role_spinner)?.getSelectedItem()!!.lowercase()
            val data = LoginEvent.RequestOtpButtonEvent(phoneNumber, "91", role, true)
            loginViewModel.handleEvent(data)
        }


        // Sent last so that the observers and listeners above already exist when the model first
        // reacts.
        loginViewModel.handleEvent(LoginEvent.ViewCreatedEvent)
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    /**
     * Each effect can carry both a toast and a success flag; the toast is shown first.
     */
    private fun showLoginResult(result: LoginViewEffect) {

        if (result.popToast != null) {
            Toast.makeText(requireContext(), result.popToast, Toast.LENGTH_SHORT).show()
        }

        if (result.loginSuccess) {
            Timber.d("Changing Direction")
            getView()?.let {
                Navigation.findNavController(it).navigate(R.id.action_Login_to_Home)
            }
            // finishAffinity finishes this activity and the activities below it in the task that
            // share its affinity, after navigation has been requested.
            activity?.finishAffinity()
        }
    }

    /**
     * Every mode sets the visibility of the inputs it owns, and ViewIds.via_logo is touched only
     * in NUMBER mode. Hidden inputs use INVISIBLE, which keeps their layout space so the visible
     * ones do not shift, while resend_otp uses GONE.
     */
    private fun updateLoginState(state: LoginViewState) {
        when (state.loginScreen) {
            // Phone entry mode shows the number field and the get-OTP button, and the toggle
            // offers email.
            LoginMethod.NUMBER -> {
                setToggleModeText("SIGN IN USING EMAIL")

                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<ImageView>(ViewIds.via_logo),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.getOTPButton),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<TextView>(ViewIds.toggleLoginMode),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.passwordEditText),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.emailEditText),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInEmailButton),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<OTPBoxes>(ViewIds.otp_container),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInOtpButton),
                    false, true
                )
                setViewVisibleOrInvisible(getView()?.findViewById(ViewIds.timer_text), false, true)
                setViewVisibleOrGone(getView()?.findViewById(ViewIds.resend_otp), false, true)

            }
            // Email mode shows email, password and the email sign-in button, and hides every phone
            // and OTP control.
            LoginMethod.EMAIL -> {
                setToggleModeText("SIGN IN USING PHONE NUMBER")
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.emailEditText),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.passwordEditText),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInEmailButton),
                    true, true
                )

                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.getOTPButton),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<OTPBoxes>(ViewIds.otp_container),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInOtpButton),
                    false, true
                )
                setViewVisibleOrInvisible(getView()?.findViewById(ViewIds.timer_text), false, true)
                setViewVisibleOrGone(getView()?.findViewById(ViewIds.resend_otp), false, true)

            }
            // The phone field stays visible but disabled, so the number cannot be edited while the
            // OTP is pending; clearFocus drops the cursor from it. The toggle text and toggle
            // visibility are left as the previous mode set them.
            LoginMethod.OTP -> {
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText),
                    true, false
                )
                getView()?.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText)
                    ?.clearFocus()
                setViewVisibleOrInvisible(
                    getView()?.findViewById<OTPBoxes>(ViewIds.otp_container),
                    true, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInOtpButton),
                    true, true
                )
                setViewVisibleOrInvisible(getView()?.findViewById(ViewIds.timer_text), true, true)
                setViewVisibleOrGone(getView()?.findViewById(ViewIds.resend_otp), true, true)

                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.emailEditText),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<FloatingEditText>(ViewIds.passwordEditText),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.signInEmailButton),
                    false, true
                )
                setViewVisibleOrInvisible(
                    getView()?.findViewById<Button>(ViewIds.getOTPButton),
                    false, true
                )
            }
        }

        // While loading, the timer and resend texts keep their old values; they are refreshed only
        // once loading ends and an OTP has been received.
        if (state.isLoading) {
            showProgressBar()
        } else {
            hideProgressBar()

            if (state.receivedOTP.hasReceivedOTP) {
                getView()?.findViewById<TextView>(ViewIds.timer_text)?.text =
                    state.receivedOTP.timer
                if (state.receivedOTP.showResendOption) {
                    // The label is written only when showResendOption is true and is never cleared
                    // here; visibility is handled by the OTP branch above.
                    getView()?.findViewById<TextView>(ViewIds.resend_otp)?.text = "Resend OTP"
                }
            }
            Timber.d("------HIDE PROGRESS BAR")
        }
    }

    /**
     * Uses the view property, the same root that getView() returns elsewhere.
     */
    private fun setToggleModeText(text: String) {
        view?.findViewById<TextView>(ViewIds.toggleLoginMode)?.text = text
    }

    /**
     * isEnabled changes only when showing a view, so a hidden view keeps its old enabled flag. For
     * example, the phone field disabled in OTP mode stays disabled while hidden in EMAIL mode
     * until NUMBER mode shows it again with true.
     */
    private fun setViewVisibleOrInvisible(
        view: View?,
        setVisible: Boolean,
        setEnabled: Boolean = true
    ) {
        if (setVisible) {
            view?.visibility = View.VISIBLE
            view?.isEnabled = setEnabled
        } else {
            view?.visibility = View.INVISIBLE
        }
    }

    /**
     * GONE removes the view from layout, so resend_otp takes no space outside OTP mode, unlike the
     * INVISIBLE views.
     */
    private fun setViewVisibleOrGone(view: View?, setVisible: Boolean, setEnabled: Boolean = true) {
        if (setVisible) {
            view?.visibility = View.VISIBLE
            view?.isEnabled = setEnabled
        } else {
            view?.visibility = View.GONE
        }
    }
}
