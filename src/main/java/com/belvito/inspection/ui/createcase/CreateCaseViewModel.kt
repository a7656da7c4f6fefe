package com.belvito.inspection.ui.createcase

import com.google.android.gms.tasks.OnFailureListener
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.pojo.vehicleSearch.Vmm
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.customviews.CustomSpinner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateCaseViewModel : CoroutineViewModel() {
    /**
     * The API call runs in the caller's context. The spinner is only touched on Dispatchers.Main.
     * A null spinnerRef.element skips the UI steps.
     */
    suspend fun loadVehicleModels(spinnerRef : Ref.ObjectRef<CustomSpinner?>, vmm: Vmm) {
        val vehicleModelYear = getCaseApi().getVehicleYear(vmm.make, vmm.model, vmm.category)
        when (vehicleModelYear) {
            is Result.Success -> withContext(Dispatchers.Main) {
                    // Make, model and category are stored only when years come back. An empty list
                    // leaves the old values and options.
                    if (vehicleModelYear.value.isNotEmpty()) {
                        setSelectedVehicleMake(vmm.make)
                        setSelectedVehicleModel(vmm.model)
                        setSelectedVehicleCategory(vmm.category)
                        //setting model year in spinner
                        spinnerRef.element?.updateOptions(vehicleModelYear.value)
                        spinnerRef.element?.setSelection(0)
                    }
                }
            is Result.Failure -> withContext(Dispatchers.Main) {
                //just reset spinner
                spinnerRef.element?.setSelection(0)
            }
        }
    }

    /**
     * Queries with the make, model and category last stored by loadVehicleModels.
     */
    suspend fun loadVehicleSearch(spinnerRef : Ref.ObjectRef<CustomSpinner?>,query:String) {
        val vehicleSearchResult = getCaseApi().getVehicleVariant(
            this.getSelectedVehicleMake(),
            this.getSelectedVehicleModel(),
            this.getSelectedVehicleCategory(),
            query
        )
        when (vehicleSearchResult) {
            is Result.Success -> withContext(Dispatchers.Main) {
                // An empty result keeps the previous variant options.
                if (vehicleSearchResult.value.isNotEmpty()) {
                    //update variant
                    spinnerRef.element?.updateOptions(vehicleSearchResult.value)
                    spinnerRef.element?.setSelection(0)
                }
            }
            is Result.Failure -> withContext(Dispatchers.Main) {
                spinnerRef.element?.setSelection(0)
            }
        }
    }

    private object NoOpFailureListener : OnFailureListener {
        override fun onFailure(it: Exception) {
            //no-op
        }
    }
}
