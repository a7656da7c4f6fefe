package com.belvito.inspection.ui.home

sealed class HomeEvent2 {
    object RefreshCasesEvent : HomeEvent2()
    object StartupEvent : HomeEvent2()
    object RefetchCasesEvent : HomeEvent2()

    data class AssignedCaseCardClickEvent(val caseId: String) : HomeEvent2()
    data class AcceptedCaseCardClickEvent(val caseId: String) : HomeEvent2()
    data class CallCustomerButtonEvent(val phoneNumber: String) : HomeEvent2()
    /**
     * Takes caseId before inspectionId, while HomeResult.ShowDeclineCaseDialog takes them in the
     * opposite order, so pass arguments by name.
     */
    data class CaseDeclineButtonEvent(val caseId: String, val inspectionId: String) :
        HomeEvent2()

    data class CaseAcceptButtonEvent(val caseId: String, val inspectionId: String) :
        HomeEvent2()
}
