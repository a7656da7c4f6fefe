/*
 * Builds dialogs for errors, yes/no confirmations and a custom landscape layout, and maps the
 * display rotation to a ScreenOrientation. The error and confirm dialogs are shown at once. The
 * landscape dialog is only returned, so the caller must show it and dismiss it, because it cannot
 * be cancelled.
 */
package io.belvito.rzcameraandroid.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.belvito.rzcameraandroid.R

fun showError(msg: String, context: Context) {
    AlertDialog.Builder(context).apply {
        setMessage(msg)
        setTitle("Error")
        setPositiveButton("OK", null)
    }.create()?.show()
}

/**
 * The callback runs only on Yes; No has a null listener, so it just closes the dialog.
 */
fun showConfirmDialog(msg: String, context: Context, positiveCallback: () -> Unit) {
    AlertDialog.Builder(context).apply {
        setMessage(msg)
        setTitle("Confirm")
        setPositiveButton("Yes") { _, _ -> positiveCallback() }
        setNegativeButton("No", null)
    }.create()?.show()
}

fun showLandscapeDialog(
    msg: String,
    context: Context,
    positiveCallback: () -> Unit
): AlertDialog? {
    val builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog)
    val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_landscape, null)
    val dialogMessage = dialogLayout.findViewById<TextView>(R.id.dialog_text)
    // FROM_HTML_MODE_COMPACT needs API 24; older devices use the deprecated overload, so msg may
    // hold HTML markup either way.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        dialogMessage.text =
            Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        dialogMessage.text = Html.fromHtml(msg)
    }
    // This click listener does not dismiss the dialog, so positiveCallback must close it if that
    // is wanted.
    dialogLayout.findViewById<Button>(R.id.dialog_button).setOnClickListener { positiveCallback() }
    builder.setView(dialogLayout)
    val dialog: AlertDialog? = builder.create()
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Back presses and outside touches are ignored, so the dialog stays up until code dismisses
    // it.
    dialog?.setCancelable(false)
    dialog?.setCanceledOnTouchOutside(false)
    return dialog
}

@SuppressLint("SwitchIntDef")
fun getOrientation(context: Context): ScreenOrientation {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // For example, ROTATION_90 yields LANDSCAPE, while ROTATION_0 and any unlisted value fall to
    // PORTRAIT.
    return when (wm.defaultDisplay.rotation) {
        Surface.ROTATION_90 -> ScreenOrientation.LANDSCAPE
        Surface.ROTATION_270 -> ScreenOrientation.LANDSCAPE_REVERSE
        Surface.ROTATION_180 -> ScreenOrientation.PORTRAIT_REVERSE
        else -> ScreenOrientation.PORTRAIT
    }
}

fun View.hideView() {
    this.visibility = View.GONE
}

fun View.showView(view: View) {
    view.visibility = View.VISIBLE
}
