package androidx.navigation

import androidx.navigation.NavController

/**
 * Navigate up from this NavController, taking the given [AppBarConfiguration] into account.
 */
fun NavController.navigateUp(appBarConfiguration: AppBarConfiguration): Boolean =
    NavigationUI.navigateUp(this, appBarConfiguration)
