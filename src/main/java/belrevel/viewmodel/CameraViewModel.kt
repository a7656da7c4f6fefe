/*
 * Gives subclasses a coroutine scope that runs on the main dispatcher, and cancels its coroutines
 * when the view model is cleared.
 */
package belrevel.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class CameraViewModel : ViewModel(), CoroutineScope {

    private val scope = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope


    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
