/*
 * Turns login screen events into validated API calls and publishes the outcome as a persistent
 * view state plus one-shot screen effects. handleEvent routes each event to a handler, which
 * validates input, shows loading, then calls UserAPI in a coroutine. Results go either to
 * processLoginResult, which reduces them into a new viewState, or to dispatchResult, which clears
 * loading and emits toasts or login success on screenEvents. viewState and screenState hold the
 * latest values and each change copies them. The OTP countdown timer is shared: an OTP request
 * starts it, toggling away from OTP or a successful submit cancels it, and each tick flows back
 * through processLoginResult.
 */
package com.belvito.inspection.ui.login

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.result.Result
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.OTPLoginRequest
import com.belvito.inspection.repo.pojo.SubmitOTPRequest
import com.belvito.inspection.utils.ValidationUtils
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(private val userApi: UserAPI) : CoroutineViewModel() {

  /**
   * Holds persistent screen state; ViewCreatedEvent re-emits it so a recreated view gets the
   * latest value.
   */
  val stateLiveData = MutableLiveData<LoginViewState>()
  /**
   * One-shot effects (toast text, login success) that should not replay on re-observation.
   */
  val screenEvents = SingleLiveEvent<LoginViewEffect>()
  /**
   * Source values for all updates; changes are built by copying these, never by reading the
   * LiveData back.
   */
  private var viewState = LoginViewState()
  private var screenState = LoginViewEffect()
  /**
   * Assigned on each successful OTP request, replacing and cancelling any earlier timer.
   */
  lateinit var countDownTimer : CountDownTimer

  /**
   * Cycles the entry method: NUMBER goes to EMAIL, EMAIL goes to NUMBER, and OTP goes back to
   * EMAIL.
   */
  private fun switchLoginScreen() {
    when (viewState.loginScreen) {
      LoginMethod.NUMBER -> processLoginResult(Result.Success(LoginResult.ToggleLoginResult(LoginMethod.EMAIL)))
      LoginMethod.EMAIL -> processLoginResult(Result.Success(LoginResult.ToggleLoginResult(LoginMethod.NUMBER)))
      LoginMethod.OTP -> processLoginResult(Result.Success(LoginResult.ToggleLoginResult(LoginMethod.EMAIL)))
    }
  }

  private fun publishState() {
    // setValue, so this and updateState must run on the main thread.
    stateLiveData.value = viewState
  }

  /**
   * Keeps the field and the LiveData in step, so later copies start from what the view last
   * received.
   */
  private fun updateState(newState: LoginViewState) {
    this.viewState = newState
    stateLiveData.value = newState
  }

  private fun updateScreenState(newState: LoginViewEffect) {
    screenState = newState
    screenEvents.value = newState
  }

  fun handleEvent(loginEvent: LoginEvent) {

    when (loginEvent) {
      is LoginEvent.ScreenOpenedEvent -> {
        TODO()
      }

      is LoginEvent.ViewCreatedEvent -> publishState()

      is LoginEvent.ToggleLoginMethodEvent -> {
        switchLoginScreen()
      }

      is LoginEvent.RequestOtpButtonEvent -> {
        handleRequestOTPButtonClick(loginEvent)
      }

      is LoginEvent.EmailLoginButtonEvent -> {
        handleEmailLoginButtonClick(loginEvent)
      }

      is LoginEvent.SubmitOtpButtonEvent -> {
        handleSubmitOTPButtonClick(loginEvent)
      }
    }
  }

  /**
   * Returns true for events without rules. On failure it sends an ErrorResult through
   * dispatchResult, so the message appears as a toast, not in viewState.error.
   */
  private fun validateInput(loginEvent: LoginEvent): Boolean {
    var valid = false
    // Read only when valid stays false, and every branch that leaves it false assigns it first.
    lateinit var loginViewError: String

    when (loginEvent) {
      is LoginEvent.RequestOtpButtonEvent -> {
        if (!ValidationUtils.isValidPhoneNumber(loginEvent.number)) {
          loginViewError = "Invalid phonenumber"
        } else {
          valid = true
        }
      }

      is LoginEvent.EmailLoginButtonEvent -> {
        // Email is checked before password, so a bad email plus a bad password reports only
        // "Invalid email id".
        if (!ValidationUtils.isValidEmail(loginEvent.email)) {
          loginViewError = "Invalid email id"
        } else if (!ValidationUtils.isValidPassword(loginEvent.password)) {
          loginViewError = "Invalid password"
        } else {
          valid = true
        }
      }

      is LoginEvent.SubmitOtpButtonEvent -> {
        if (!ValidationUtils.isValidOtp(loginEvent.otp)) {
          loginViewError = "Invalid OTP"
        } else {
          valid = true
        }
      }

      else -> {
        valid = true
      }
    }

    if (!valid) {
      dispatchResult(Result.Failure(LoginResult.ErrorResult(loginViewError)))
    }

    return valid
  }

  /**
   * On validation failure only analytics are logged. The resend flag picks which analytics events
   * are recorded.
   */
  private fun handleRequestOTPButtonClick(event: LoginEvent.RequestOtpButtonEvent) {
    if (validateInput(event)) {
      processLoginResult(Result.Loading())
      // A missing FCM token is replaced by a fixed placeholder, so the request always carries a
      // string.
      val token = userApi.getFcmToken() ?: "empty_fcm_token"
      val request =
        OTPLoginRequest(event.number, event.role, event.countryCode, token)
      launch {
        val result = userApi.requestOtp(request)
        when (result) {
          is Result.Success -> {
            if (event.resend) {
              AnalyticsLogger.instance.logResendOtpRequestSuccess()
            } else {
              AnalyticsLogger.instance.logOtpRequestSuccess()
            }
            // Success goes through processLoginResult, which starts the countdown and switches to
            // the OTP screen, rather than through dispatchResult.
            processLoginResult(Result.Success(LoginResult.RequestOtpResult(result.value.success, null)))
          }

          is Result.Failure -> {
            if (event.resend) {
              AnalyticsLogger.instance.logResendOtpRequestApiError()
            } else {
              AnalyticsLogger.instance.logOtpRequestApiError()
            }
            // Failure goes through dispatchResult, so the server error becomes a toast and loading
            // is cleared.
            dispatchResult(
              Result.Failure(
                LoginResult.RequestOtpResult(
                  result.value.success,
                  result.value.error
                )
              )
            )
          }

          else -> {}
        }
      }
    } else {
      if (event.resend) {
        AnalyticsLogger.instance.logResendOtpRequestValidationError()
      } else {
        AnalyticsLogger.instance.logOtpRequestValidationError()
      }
    }
  }

  private fun handleEmailLoginButtonClick(event: LoginEvent.EmailLoginButtonEvent) {
    if (validateInput(event)) {
      processLoginResult(Result.Loading())
      // Same null-token fallback as the OTP request.
      val token = userApi.getFcmToken() ?: "empty_fcm_token"
      val loginForm =
        EmailLoginRequest(
          event.email,
          event.password,
          event.role,
          token
        )
      launch {
        val result = userApi.emailLogin(loginForm)
        when (result) {
          is Result.Success -> {
            AnalyticsLogger.instance.logLoginViaEmail()
            AnalyticsLogger.instance.logLoginSuccess()
            // Emits loginSuccess on screenEvents; the view state itself only drops the loading
            // flag.
            dispatchResult(Result.Success(LoginResult.LoginEmailResult(true, null)))
          }

          is Result.Failure -> {
            AnalyticsLogger.instance.logLoginApiError()
            dispatchResult(
              Result.Failure(
                LoginResult.LoginEmailResult(
                  false,
                  result.value.error
                )
              )
            )
          }
          else -> {}
        }
      }
    } else {
      AnalyticsLogger.instance.logLoginValidationError()
    }
  }

  private fun handleSubmitOTPButtonClick(event: LoginEvent.SubmitOtpButtonEvent) {
    if (validateInput(event)) {
      processLoginResult(Result.Loading())
      // No FCM token here, unlike the other two requests.
      val request =
        SubmitOTPRequest(event.phoneNumber, event.otp, event.countryCode)
      launch {
        val result = userApi.submitOtp(request)
        when (result) {
          is Result.Success -> {
            AnalyticsLogger.instance.logSubmitOtpSuccess()
            AnalyticsLogger.instance.logLoginSuccess()
            // dispatchResult also cancels the countdown on this success.
            dispatchResult(Result.Success(LoginResult.SubmitOtpResult(
              result.value.success, result.value.error
            )))
          }

          is Result.Failure -> {
            AnalyticsLogger.instance.logLoginApiError()
            dispatchResult(Result.Failure(LoginResult.SubmitOtpResult(
              result.value.success, result.value.error
            )))
          }
          else -> {}
        }
      }
    } else {
      AnalyticsLogger.instance.logLoginValidationError()
    }
  }


  /**
   * Reduces a result into the next viewState. Email login and OTP submit successes leave the state
   * as a plain copy. Loading sets isLoading to true.
   */
  private fun processLoginResult(result: Result<LoginResult>) {
    Timber.d("----Login Result--- " + result)
    val intermediateViewState = when (result) {
      is Result.Success -> {
        when (result.value) {
          is LoginResult.LoginEmailResult -> {
            viewState.copy()
          }

          is LoginResult.RequestOtpResult -> {

            // ***** Restart the count down timer
            // if someone requested new otp  ******** //

            if (::countDownTimer.isInitialized) countDownTimer.cancel()
            // Two minutes with a tick every 1000 ms, so the displayed seconds drop by one per
            // tick.
            countDownTimer =  createCountDownTimer(120000L, 1000)
            countDownTimer.start()
            // Marks the code as sent and moves to the OTP screen, which shows the countdown.
            viewState.copy(
              isLoading = false,
              receivedOTP = viewState.receivedOTP.copy(hasReceivedOTP = true),
              loginScreen = LoginMethod.OTP
            )
          }

          is LoginResult.SubmitOtpResult -> {
            viewState.copy()
          }

          is LoginResult.ErrorResult -> {
            viewState.copy(isLoading = false, error = result.value.loginError)
          }

          is LoginResult.ToggleLoginResult -> {
            // Stops ticks when leaving the OTP screen, so they no longer update the state.
            if(viewState.loginScreen == LoginMethod.OTP ) {
              countDownTimer.cancel()
            }
            viewState.copy(
              isLoading = false,
              loginScreen = result.value.loginScreen
            )
          }

          is LoginResult.RunningTimerResult -> {
            viewState.copy(
              isLoading = false,
              receivedOTP = viewState.receivedOTP.copy(timer = result.value.timer, showResendOption = result.value.isTimeUp)
            )
          }
        }
      }

      is Result.Loading -> {
        viewState.copy(isLoading = true)
      }

      is Result.Failure -> {
        // Only these three types write an error into the state; the rest just clear loading.
        when (val value = result.value) {
          is LoginResult.LoginEmailResult ->
            viewState.copy(isLoading = false, error = value.error)
          is LoginResult.RequestOtpResult ->
            viewState.copy(isLoading = false, error = value.error)
          is LoginResult.ErrorResult ->
            viewState.copy(isLoading = false, error = value.loginError)
          is LoginResult.SubmitOtpResult ->
            viewState.copy(isLoading = false)
          is LoginResult.ToggleLoginResult ->
            viewState.copy(isLoading = false)
          is LoginResult.RunningTimerResult ->
            viewState.copy(isLoading = false)
        }
      }
    }
    updateState(intermediateViewState)
  }

  /**
   * Clears loading first, then handles only effect-producing results. Success of other types
   * changes nothing further.
   */
  private fun dispatchResult(result: Result<LoginResult>) {
    updateState(viewState.copy(isLoading = false))
    when (result) {
      is Result.Success -> {
        when (result.value) {
          is LoginResult.LoginEmailResult -> {
            updateState(viewState.copy(isLoading = false))
            // popToast is reset to null so a stale message is not shown again alongside the
            // success effect.
            updateScreenState(screenState.copy(loginSuccess = true, popToast = null))
          }

          is LoginResult.SubmitOtpResult -> {
            // Code accepted, so the resend countdown is no longer needed.
            countDownTimer.cancel()
            updateState(viewState.copy(isLoading = false))
            updateScreenState(screenState.copy(loginSuccess = true, popToast = null))
          }

          else -> {}
        }
      }
      is Result.Failure -> {
        // Failure copies the result's message into popToast for the view to show once.
        val newScreenState: LoginViewEffect = when (val value = result.value) {
          is LoginResult.LoginEmailResult -> {
            screenState.copy(popToast = value.error)
          }
          is LoginResult.RequestOtpResult -> {
            screenState.copy(popToast = value.error)
          }
          is LoginResult.ErrorResult -> {
            screenState.copy(popToast = value.loginError)
          }
          is LoginResult.SubmitOtpResult -> {
            screenState.copy(popToast = value.error)
          }
          is LoginResult.ToggleLoginResult -> {
            screenState.copy()
          }

          is LoginResult.RunningTimerResult -> {
            screenState.copy()
          }
        }
        updateScreenState(newScreenState)
      }
      else -> {}
    }
  }


  /**
   * Formats the remaining time as mm:ss. For example, 119000 ms gives 119 s, which becomes minutes
   * 1 and seconds 59, shown as "01:59". 65000 ms gives "01:05", and 9000 ms gives "00:09".
   */
  private fun createCountDownTimer(millisInFuture: Long, countDownInterval: Long): CountDownTimer {
    return object : CountDownTimer(millisInFuture, countDownInterval) {
      override fun onTick(millisUntilFinished: Long) {
        Timber.d("Count Ticking")
        var secondsRemaining = millisUntilFinished / 1000
        val time: String
        if (secondsRemaining >= 60) {
          val minutes = secondsRemaining / 60
          // Leaves only the seconds past the whole minutes.
          secondsRemaining -= minutes * 60
          time = if (secondsRemaining < 10) "0" + minutes + ":" + "0" + secondsRemaining else "0" + minutes + ":" + secondsRemaining
        } else {
          val seconds = secondsRemaining % 60
          time = if (seconds < 10) "00:" + "0" + seconds else "00:" + seconds
        }
        // Publish the remaining time
        processLoginResult(Result.Success(LoginResult.RunningTimerResult(time)))
      }

      /**
       * Publishes "00:00" with isTimeUp true, which reveals the resend option.
       */
      override fun onFinish() {
        Timber.d("Count Finished")
        // This will be called when the timer finishes
        processLoginResult(Result.Success(LoginResult.RunningTimerResult("00:00", true)))
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Guarded cancel, because the timer exists only after an OTP request. This stops ticks from
    // updating a cleared ViewModel.
    if (::countDownTimer.isInitialized) countDownTimer.cancel()
  }
}
