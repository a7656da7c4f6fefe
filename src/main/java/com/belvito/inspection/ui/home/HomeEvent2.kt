package com.belvito.inspection.ui.home

sealed class HomeEvent2 {
    object RefreshCasesEvent : HomeEvent2()
    object StartupEvent : HomeEvent2()
    object BackPressedEvent : HomeEvent2()

    data class AssignedCaseCardClickEvent(val case_id: String) : HomeEvent2()
    data class AcceptedCaseCardClickEvent(val case_id: String) : HomeEvent2()
    data class CallCustomerButtonEvent(val phoneNumber: String) : HomeEvent2()
    /**
     * Takes case_id before inspection_id, while HomeResult.ShowDeclineCaseDialog takes them in the
     * opposite order, so pass arguments by name.
     */
    data class CaseDeclineButtonEvent(val case_id: String, val inspection_id: String) :
        HomeEvent2()

    data class CaseAcceptButtonEvent(val case_id: String, val inspection_id: String) :
        HomeEvent2()
}
