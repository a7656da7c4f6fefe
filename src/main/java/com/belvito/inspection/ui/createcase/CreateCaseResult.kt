/*
 * Lists the outcomes CreateCaseViewModel feeds into updateUiState and updateFormState. Each
 * subclass carries only what one branch of those reducers reads, such as the built layout, a
 * toggled section, a field error or a created case.
 */
package com.belvito.inspection.ui.createcase

import android.widget.LinearLayout
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX

sealed class CreateCaseResult {
    data class InitialiseScreenResult(val layoutInfo: LayoutWithViewIdHashMap) : CreateCaseResult()
    data class UpdateVisibilityOfChildViews(val parentLayout: LinearLayout) : CreateCaseResult()
    data class UpdateSectionalQuestions(val viewID :Int,val updatedList: List<QuestionX>)  : CreateCaseResult()
    /**
     * viewID is -1 when the error is not tied to one field.
     */
    data class UserInputError(val errormsg : String, val viewID: Int)  : CreateCaseResult()
    data class CaseCreationResult(val httpCode : Int, val isSuccess : Boolean, val case : Case?,val errormsg: String) : CreateCaseResult()
    data class InspectionSubmitResult(val isSuccess: Boolean,val errormsg: String?)  : CreateCaseResult()
    data class CaseCreationResultOffline(val internalCaseID : String?) : CreateCaseResult()
    data class PopToast(val msg : String?) : CreateCaseResult()
}
