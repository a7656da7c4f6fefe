/*
 * Dismiss listener that HomeActivity attaches to its forced-update dialog.
 */
package com.belvito.inspection.ui.home

import android.content.DialogInterface

object ForcedDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
    }
}
