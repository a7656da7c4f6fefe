package com.belvito.inspection.base

import belrevel.viewmodel.CameraViewModel

/**
 * The app's view models launch in the camera library's scope: on the main thread, so LiveData
 * values can be set inside launch {}, and cancelled when the ViewModel is cleared.
 */
abstract class CoroutineViewModel : CameraViewModel()
