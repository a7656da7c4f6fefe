package androidx.navigation

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationView

/**
 * Set up a [NavigationView] for use with a [NavController].
 */
fun NavigationView.setupWithNavController(navController: NavController) =
    NavigationUI.setupWithNavController(this, navController)
