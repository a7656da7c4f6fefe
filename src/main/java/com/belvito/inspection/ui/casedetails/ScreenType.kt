/*
 * The two case kinds a screen can show.
 */
package com.belvito.inspection.ui.casedetails

import androidx.annotation.Keep

/**
 * Stops code shrinking from renaming or removing these constant names.
 */
@Keep
enum class ScreenType {
     ACTIVE_CASE, ASSIGNED_CASE
     }
