/*
 * Negative-button handler for the recommended-update dialog; it only dismisses the dialog.
 */
package com.belvito.inspection.ui.home

import android.content.DialogInterface

object LaterClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
