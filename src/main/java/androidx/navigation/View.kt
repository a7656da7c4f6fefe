/*
 * Extension that returns the NavController found from this view.
 */
package androidx.navigation

import android.view.View

fun View.findNavController(): NavController = Navigation.findNavController(this)
