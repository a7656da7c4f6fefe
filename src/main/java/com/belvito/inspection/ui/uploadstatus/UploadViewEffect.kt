/*
 * Carries a one-off error message; null means nothing to show.
 */
package com.belvito.inspection.ui.uploadstatus

data class UploadViewEffect(val errorMsg: String? = null)
