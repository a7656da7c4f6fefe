package com.belvito.inspection.ui.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object ActivateConfigListener : OnCompleteListener<Boolean> {
    /**
     * Completion hook for fetchAndActivate. The Boolean is true when newly fetched values were
     * activated. A failed fetch (offline) has no result; reading it would throw.
     */
    override fun onComplete(task: Task<Boolean>) {
        val update = task.isSuccessful && task.result
    }
}
