package com.belvito.inspection.ui.imageviewer

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.belvito.inspection.api.SurveyNavigationHelper
import com.belvito.inspection.model.DynamicScreenNavigator
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import io.belvito.rzcameraandroid.model.BelreVelResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A survey destination registered at runtime by its class name opens and shows the images handed to it. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerDestinationTest {
    class Host : FragmentActivity(), HasAndroidInjector {
        override fun androidInjector() = AndroidInjector<Any> { }
    }

    @Test
    fun imageViewerAddedByClassNameShowsEachCapturedImage() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController = host.navController
        val navigator = FragmentNavigator(activity, host.childFragmentManager, android.R.id.content)
        navController.graph = navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)
            .createDestination().apply {
                addDestination(navigator.createDestination().apply { id = 1; className = Fragment::class.java.name })
                startDestination = 1
            }

        val helper = SurveyNavigationHelper(DynamicScreenNavigator())
        val destination = helper.createDynamicDestination(navigator, ImageViewerFrag::class.java.name, 0, "Exterior")
        val bundle = helper.addImageUriList(Bundle(), ImageViewerKeys.getImagePathsKey(),
            arrayListOf("/inspection/a.jpg", BelreVelResponse("/inspection/b.jpg", 1.0, 2.0, 0L)))
        navController.graph.addDestination(destination)
        navController.navigate(destination.id, bundle)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = host.childFragmentManager.primaryNavigationFragment as ImageViewerFrag
        assertEquals(2, shown.recyclerViewAdapter.itemCount)
    }
}
