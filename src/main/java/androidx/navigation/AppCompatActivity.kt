package androidx.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

/**
 * Set up an activity for use with a [NavController], using the given [AppBarConfiguration].
 */
fun AppCompatActivity.setupActionBarWithNavController(navController: NavController, configuration: AppBarConfiguration) {
    // Title and Up button in the action bar follow NavController destination changes.
    NavigationUI.setupActionBarWithNavController(this, navController, configuration)
}
