/*
 * Extension that finds an activity's NavController from the view with ID viewId.
 */
package androidx.navigation

import android.app.Activity

fun Activity.findNavController(viewId: Int): NavController = Navigation.findNavController(this, viewId)
