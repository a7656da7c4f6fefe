/*
 * Closed set of inputs that the create-case view model receives through onEvent: screen setup,
 * view attachment, clicks by view id, selections by position, case creation, OCR on a captured
 * file, and accepting or declining with an optional reason and ids.
 */
package com.belvito.inspection.ui.createcase

sealed class CreateCaseEvent {
    data class InitialiseScreen(val companyName: CompanyType = CompanyType.NON_OICL) :
        CreateCaseEvent()

    object ViewAttached : CreateCaseEvent()

    data class ClickEvent(val viewID: Int) : CreateCaseEvent()

    data class SelectionEvent(var viewID: Int, var position: Int) : CreateCaseEvent()

    object CreateCaseClick : CreateCaseEvent()

    data class GetOCRFieldsandPopulate(val filePath: String) : CreateCaseEvent()

    data class AcceptCaseEvent(
        var reason: String? = null,
        var caseID: String? = null,
        var InspectionID: String? = null
    ) : CreateCaseEvent()

    data class DeclineCaseEvent(
        var reason: String? = null,
        var caseID: String? = null,
        var InspectionID: String? = null
    ) : CreateCaseEvent()
}
