/*
 * Shows a logout confirmation dialog. Its logout button logs an analytics event, finishes the host
 * activity and starts SplashActivity with the boolean extra "LogoutUser" set to true. The cancel
 * text just dismisses the dialog. When the dialog is destroyed, it resets the up indicator on the
 * host's action bar.
 */
package com.belvito.inspection.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.ui.splash.SplashActivity
import com.belvito.inspection.utils.Logger

class LogoutDialog : DialogFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_logout, container, false)
  }

  /**
   * Runs on every destroy, including after logout. The cast throws if the dialog is hosted by
   * anything other than HomeActivity.
   */
  override fun onDestroy() {
    val actionBar = (activity as HomeActivity).supportActionBar
    actionBar?.setHomeAsUpIndicator(R.drawable.icon_up_indicator_v2)
    super.onDestroy()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(
        view,
        savedInstanceState
    )
    val tag = LogoutDialog::class.java.name
    Logger.d(tag)

    requireView().findViewById<Button>(ViewIds.logout_button)
        .setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            AnalyticsLogger.logLogoutClick()
            // finish only schedules the end of the host activity, so context is still available
            // when SplashActivity is started right after.
            requireActivity().finish()
            val bundle = Bundle().apply {
              putBoolean(
                  "LogoutUser",
                  true
              )
            }
            val intent = Intent(
                context,
                SplashActivity::class.java
            )
            intent.putExtras(bundle)
            startActivity(intent)
          }
        })

    requireView().findViewById<TextView>(ViewIds.cance_logout_user)
        .setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            // Dismissing leaves the user logged in and only closes the dialog.
            dismiss()

          }
        })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


}
