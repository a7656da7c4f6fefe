/*
 * Helps the survey flow move between fragment screens created at runtime, and packs the arguments
 * for them. Destinations and new bundles come from DynamicScreenNavigator. Each add helper writes
 * one value into the given bundle and returns that same bundle, so calls can be chained. Nullable
 * values fall back to zero or false.
 */
package com.belvito.inspection.api

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import com.google.gson.internal.LinkedTreeMap
import com.belvito.inspection.model.DynamicScreenNavigator
import io.belvito.rzcameraandroid.model.BelreVelResponse
import timber.log.Timber

class SurveyNavigationHelper(private val navigationModel: DynamicScreenNavigator) {

    /**
     * Gets a destination for the given fragment class in the nav graph from the navigator, then
     * attaches an action whose target is that destination's own id.
     */
    fun createDynamicDestination(
        fragmentNavigator: FragmentNavigator,
        className: String,
        navGraphId: Int,
        surveySection: String
    ): FragmentNavigator.Destination {
        val destination =
            navigationModel.createDynamicDestination(fragmentNavigator, className, navGraphId, surveySection)
        val myAction =
            navigationModel.createActionDestination(destination.id)
        // The action is stored under a fresh, unique id, so it can't stand for another destination.
        destination.putAction(View.generateViewId(), myAction)
        return destination
    }

    fun createSurveyIndexBundle(currentIndex: Int): Bundle {
        val bundle = navigationModel.createBundle()
        Timber.d("Current Index $currentIndex")
        // The current position travels under the key survey_index.
        bundle.putInt("survey_index", currentIndex)
        return bundle
    }

    fun addString(bundle: Bundle, key: String, value: String): Bundle {
        bundle.putString(key, value)
        return bundle
    }

    fun addFloat(bundle: Bundle, key: String, value: Float?): Bundle {
        bundle.putFloat(key, value?: 0f)
        return bundle
    }

    fun addBoolean(bundle: Bundle, key: String, value: Boolean?): Bundle {
        bundle.putBoolean(key, value?: false)
        return bundle
    }

    fun addInt(bundle: Bundle,key: String, value: Int): Bundle{
        bundle.putInt(key,value)
        return bundle
    }

    /**
     * Turns mixed image entries into plain URI strings. A String is kept as is, and a
     * BelreVelResponse gives its imageUri. Anything else is cast to a Gson LinkedTreeMap and read
     * under the key imageUri.
     */
    fun addImageUriList(bundle: Bundle, key: String, list: ArrayList<Any>): Bundle {
        val arrayList = arrayListOf<String>()
        list.forEach {
            if (it is String) {
                arrayList.add(it.toString())
            } else if (it is BelreVelResponse) {
                arrayList.add(it.imageUri)
            } else {
                // Any type other than the three handled throws ClassCastException here. A map
                // without an imageUri key adds the text "null".
                arrayList.add((it as LinkedTreeMap<*, *>)["imageUri"].toString())
            }
        }
        bundle.putStringArrayList(key, arrayList)
        return bundle
    }
}
