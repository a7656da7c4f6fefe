/*
 * Waits two seconds, then publishes through isLoggedIn whether the user API holds an access token.
 * startCountdown keeps one CountDownTimer in timer, and its onFinish writes the result. onCleared
 * cancels the timer so it cannot fire after the view model is gone.
 */
package com.belvito.inspection.ui.splash

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.utils.Logger
import timber.log.Timber

class SplashViewModel(private val userAPI: UserAPI) : ViewModel() {

    val isLoggedIn: MutableLiveData<Boolean> = MutableLiveData()

    private var timer: CountDownTimer? = null

    init {
        Logger.logDebug(SplashViewModel::class.java.name)
    }

    fun startCountdown() {
        // A view created again, e.g. on rotation, keeps the timer already running.
        if (timer != null) return
        // 2000 ms in total; the 500 ms ticks only log.
        val countDown = createTimer(2000, 500)
        countDown.start()
        timer = countDown
    }

    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }

    private fun createTimer(
            millisInFuture: Long,
            countDownInterval: Long
    ): CountDownTimer {

        return object : CountDownTimer(millisInFuture, countDownInterval) {

            override fun onFinish() {
                Timber.d("Count Finished")
                // CountDownTimer calls back on the thread that started it, here the fragment's
                // main thread, so setting value directly is allowed.
                isLoggedIn.value = userAPI.hasAccessToken()
            }

            override fun onTick(millisUntilFinished: Long) {
                Timber.d("Count Ticking")
            }
        }
    }
}
