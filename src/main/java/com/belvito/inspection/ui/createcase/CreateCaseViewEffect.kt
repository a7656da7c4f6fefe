/*
 * Holds a toast message and the view id of the field it concerns.
 */
package com.belvito.inspection.ui.createcase

data class CreateCaseViewEffect(val popToast: String = "", val viewID: Int = -1)
