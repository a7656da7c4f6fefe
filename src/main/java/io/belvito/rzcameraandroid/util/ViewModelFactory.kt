/*
 * Adapts a creator lambda into a ViewModelProvider.Factory; modelClass is ignored, so creator must
 * produce the requested ViewModel type.
 */
package io.belvito.rzcameraandroid.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<T>(private val creator: () -> T) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V {
        return creator() as V
    }
}
