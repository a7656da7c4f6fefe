/*
 * Pairs whether a dialog should show with its UpdateType.
 */
package com.belvito.inspection.ui.home

data class VersionCheckState(
    val toShowDialog: Boolean,
    val updateType: UpdateType
)
