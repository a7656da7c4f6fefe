/*
 * Funnels named user-action events into the app's analytics layer. Every public log method builds
 * a map from one or more fixed event names to the count 1, passes it to recordEventCounts, and
 * then reports the event through logEvent or logEventWithDetails, so each action feeds both a
 * count record and an event log. Both paths go through MainApplication.getInstance(), so that
 * application singleton must be available whenever any method here is called. A few methods attach
 * a JSON payload or pick the event name from an input string. The rest differ only in their
 * literal names.
 */
package com.belvito.inspection.analytics

import com.belvito.inspection.MainApplication
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object there is one shared instance, and it holds no analytics state of its own.
 * Each call is forwarded straight to MainApplication.
 */
object AnalyticsLogger {

    // Callers reach the logger as AnalyticsLogger.instance or AnalyticsLogger.getInstance().
    @JvmField val instance = this

    /**
     * Returns the same object as instance, giving Java-style getInstance() calls a target.
     */
    fun getInstance() = this

    // Record event counts
    private fun recordEventCounts(map: Map<String, Int>) {
        // Hands the whole map over in one call, so multi-key maps such as the case-acceptance ones
        // reach the analytics event object together rather than as separate calls.
        MainApplication.getInstance().getAnalyticsEvent().recordEventCounts(map)
    }

    // Simple event log
    fun logEvent(eventName: String) {
        // Public, unlike the other two helpers, so callers may log any name directly. Such direct
        // calls skip recordEventCounts and so pass no count.
        MainApplication.getInstance().logAnalyticsEvent(eventName)
    }

    // Log an event with extra details
    private fun logEventWithDetails(eventName: String, details: JSONObject) {
        // Uses the two-argument logAnalyticsEvent overload, sending the JSON payload alongside the
        // event name.
        MainApplication.getInstance().logAnalyticsEvent(eventName, details)
    }

    // --------------------------
    // 1. Login & Authentication
    // --------------------------
    fun logLoginClick() {
        // Each method in this pattern uses one literal for both the count key and the logged event
        // name. When renaming an event, change both strings together, or the count and the event
        // log will record different names.
        recordEventCounts(mapOf("Login Click" to 1))
        logEvent("Login Click")
    }

    fun logLoginSuccess() {
        recordEventCounts(mapOf("Login Success" to 1))
        logEvent("Login Success")
    }

    fun logLoginApiError() {
        recordEventCounts(mapOf("Login API Error" to 1))
        logEvent("Login API Error")
    }

    fun logLoginValidationError() {
        recordEventCounts(mapOf("Login Validation Error" to 1))
        logEvent("Login Validation Error")
    }

    fun logSubmitOtpSuccess() {
        recordEventCounts(mapOf("Login Via OTP" to 1))
        logEvent("Login Via OTP")
    }

    fun logLoginViaEmail() {
        recordEventCounts(mapOf("Login Via Email" to 1))
        logEvent("Login Via Email")
    }

    fun logLogoutClick() {
        recordEventCounts(mapOf("Logout Click" to 1))
        logEvent("Logout Click")
    }

    // ---------------
    // 2. OTP Related
    // ---------------
    fun logRequestOtpClick() {
        recordEventCounts(mapOf("Request OTP Click" to 1))
        logEvent("Request OTP Click")
    }

    fun logOtpRequestSuccess() {
        recordEventCounts(mapOf("OTP Request Success" to 1))
        logEvent("OTP Request Success")
    }

    fun logOtpRequestApiError() {
        recordEventCounts(mapOf("OTP Request API Error" to 1))
        logEvent("OTP Request API Error")
    }

    fun logOtpRequestValidationError() {
        recordEventCounts(mapOf("OTP Request Validation Error" to 1))
        logEvent("OTP Request Validation Error")
    }

    fun logResendOtpClick() {
        recordEventCounts(mapOf("Resend OTP Click" to 1))
        logEvent("Resend OTP Click")
    }

    fun logResendOtpRequestSuccess() {
        recordEventCounts(mapOf("Resend OTP Request Success" to 1))
        logEvent("Resend OTP Request Success")
    }

    fun logResendOtpRequestApiError() {
        recordEventCounts(mapOf("Resend OTP Request API Error" to 1))
        logEvent("Resend OTP Request API Error")
    }

    fun logResendOtpRequestValidationError() {
        recordEventCounts(mapOf("Resend OTP Request Validation Error" to 1))
        logEvent("Resend OTP Request Validation Error")
    }

    // --------------------
    // 3. Case Acceptance
    // --------------------
    fun logCaseAcceptedHomeScreenClick() {
        recordEventCounts(mapOf("Case Accepted- Home Screen Click" to 1))
        logEvent("Case Accepted- Home Screen Click")
    }

    fun logCaseAcceptedHomeScreenSuccess() {
        // Besides the screen-specific key, this passes "Total Case Accepted" with 1, so one
        // home-screen success reaches two keys. The notification and case-detail successes pass
        // the same total key, so all three entry points share it.
        recordEventCounts(mapOf("Case Accept Success- Home Screen" to 1,
            "Total Case Accepted" to 1))
        logEvent("Case Accept Success- Home Screen")
    }

    fun logCaseAcceptApiErrorHomeScreen(errorDetails: String) {
        // Passes "Total API Error" alongside the screen key. The notification, case-detail,
        // save-changes, create, cancel, reschedule and decline API error methods pass that same
        // shared key.
        recordEventCounts(mapOf("Case Accept API Error- Home Screen" to 1,
            "Total API Error" to 1))
        // The free-form error text goes under the key "Error" in the details payload. The count
        // map never carries it, so only the event log receives the text.
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Case Accept API Error- Home Screen", json)
    }

    // -------------------------
    // 4. Notification Handling
    // -------------------------
    fun logCaseAcceptedNotificationClick() {
        recordEventCounts(mapOf("Case Accepted- Notification Click" to 1))
        logEvent("Case Accepted- Notification Click")
    }

    fun logCaseAcceptSuccessNotification() {
        recordEventCounts(mapOf("Case Accept Success- Notification" to 1,
            "Total Case Accepted" to 1))
        logEvent("Case Accept Success- Notification")
    }

    fun logCaseAcceptApiErrorNotification(errorDetails: String) {
        recordEventCounts(mapOf("Case Accept API Error- Notification" to 1,
            "Total API Error" to 1))
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Case Accept API Error- Notification", json)
    }

    fun logOpenCaseNotificationClick() {
        recordEventCounts(mapOf("Open Case- Notification Click" to 1))
        logEvent("Open Case- Notification Click")
    }

    // ------------------
    // 5. Application 
    // ------------------

    fun logOpenSelfieCameraClick() {
        recordEventCounts(mapOf("Open Selfie Camera Click" to 1))
        logEvent("Open Selfie Camera Click")
    }

    fun logOpenVideoCameraClick() {
        recordEventCounts(mapOf("Open Video Camera Click" to 1))
        logEvent("Open Video Camera Click")
    }

    fun logBatteryOptimizationSettingClick() {
        recordEventCounts(mapOf("Battery Optimization Setting Click" to 1))
        logEvent("Battery Optimization Setting Click")
    }

    fun logAppPermissionSettingClick() {
        recordEventCounts(mapOf("App Permission Setting Click" to 1))
        logEvent("App Permission Setting Click")
    }

    fun logPushNotificationSettingClick() {
        recordEventCounts(mapOf("Push Notification Setting Click" to 1))
        logEvent("Push Notification Setting Click")
    }

    // ------------------
    // 6. Inspection and Payment
    // ------------------
    fun logSelfieSuccess() {
        // Selfie and video outcomes use separate success and error names rather than one name with
        // a payload, so each outcome has its own count key.
        recordEventCounts(mapOf("Selfie Success" to 1))
        logEvent("Selfie Success")
    }

    fun logSelfieError() {
        recordEventCounts(mapOf("Selfie Error" to 1))
        logEvent("Selfie Error")
    }

    fun logVideoSuccess() {
        recordEventCounts(mapOf("Video Success" to 1))
        logEvent("Video Success")
    }

    fun logVideoError() {
        recordEventCounts(mapOf("Video Error" to 1))
        logEvent("Video Error")
    }

    fun logStartInspectionClick() {
        recordEventCounts(mapOf("Start Inspection Click" to 1))
        logEvent("Start Inspection Click")
    }

    /**
     * This is the only method declaring JSONException for Java callers. The count is recorded
     * before the JSON is built, so if put threw, the count would already have been passed on but
     * the event would not be logged. The payload uses the "Error" key even though the event name
     * is plain "Inspection Submission".
     */
    @Throws(JSONException::class)
    fun logInspectionSubmission(errorDetails: String) {
        recordEventCounts(mapOf("Inspection Submission" to 1))
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Inspection Submission", json)
    }

    fun logInspectionSubmissionFailed() {
        recordEventCounts(mapOf("Inspection Submission Failed" to 1))
        logEvent("Inspection Submission Failed")
    }

    fun logRetryingInspectionSubmission() {
        recordEventCounts(mapOf("Retrying Inspection Submission" to 1))
        logEvent("Retrying Inspection Submission")
    }

    fun logInspectionSubmissionSuccess() {
        recordEventCounts(mapOf("Inspection Submission Success" to 1))
        logEvent("Inspection Submission Success")
    }

    fun logPaymentFailure() {
        recordEventCounts(mapOf("Payment Failure" to 1))
        logEvent("Payment Failure")
    }

    fun logRetryingPaymentSubmission() {
        recordEventCounts(mapOf("Retrying Payment Submission" to 1))
        logEvent("Retrying Payment Submission")
    }

    fun logRetryingPaymentSubmissionError(errorDetails: String) {
        // Shares the "Retrying Payment Submission" name with logRetryingPaymentSubmission, so both
        // feed one count key and one event name. This variant differs only by the attached "Error"
        // payload.
        recordEventCounts(mapOf("Retrying Payment Submission" to 1))
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Retrying Payment Submission", json)
    }

    fun logPaymentSuccess() {
        recordEventCounts(mapOf("Payment Success" to 1))
        logEvent("Payment Success")
    }

    // ------------------
    // 7. Case Detail
    // ------------------
    fun logCallAssignedCaseCustomerHomeScreenClick() {
        recordEventCounts(mapOf("Call Assigned Case Customer- Home Screen Click" to 1))
        logEvent("Call Assigned Case Customer- Home Screen Click")
    }

    fun logAssignedCaseOpenedHomeScreenClick() {
        recordEventCounts(mapOf("Assigned Case Opened- Home Screen Click" to 1))
        logEvent("Assigned Case Opened- Home Screen Click")
    }

    fun logAssistiveGuideClick(isGuideRequired: Boolean) {
        // Builds the payload before recording the count, the reverse of the other detail methods.
        // The Boolean is stored as a JSON boolean under "isGuideRequired", not as an error string.
        val details = JSONObject().apply { put("isGuideRequired", isGuideRequired) }
        recordEventCounts(mapOf("Assistive Guide Click" to 1))
        logEventWithDetails("Assistive Guide Click", details)
    }

    fun logCaseAcceptValidationErrorCaseDetail() {
        recordEventCounts(mapOf("Case Accept Validation Error - Case Detail" to 1))
        logEvent("Case Accept Validation Error - Case Detail")
    }

    fun logCaseAcceptApiErrorCaseDetail(errorDetails: String) {
        recordEventCounts(mapOf("Case Accept API Error- Case Detail" to 1, "Total API Error" to 1))
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Case Accept API Error- Case Detail", json)
    }

    fun logCaseAcceptSuccessCaseDetail() {
        // The keys here are spelled "Success - Case Detail", with spaces around the dash, unlike
        // the home-screen and notification keys. Names are passed verbatim, so this exact spelling
        // is what analytics receives.
        recordEventCounts(mapOf("Case Accept Success - Case Detail" to 1, "Total Case Accepted" to 1))
        logEvent("Case Accept Success - Case Detail")
    }

    fun logCaseAcceptedCaseDetailClick() {
        recordEventCounts(mapOf("Case Accepted - Case Detail Click" to 1))
        logEvent("Case Accepted - Case Detail Click")
    }

    fun logCaseCancelCaseDetailClick() {
        recordEventCounts(mapOf("Case Cancel - Case Detail Click" to 1))
        logEvent("Case Cancel - Case Detail Click")
    }

    fun logDeclineCaseValidationError() {
        recordEventCounts(mapOf("Decline Case Validation Error" to 1))
        logEvent("Decline Case Validation Error")
    }

    fun logCancelChangesCaseDetailClick() {
        recordEventCounts(mapOf("Cancel Changes - Case Detail Click" to 1))
        logEvent("Cancel Changes - Case Detail Click")
    }

    fun logCaseDeclinedCaseDetailClick() {
        recordEventCounts(mapOf("Case Declined - Case Detail Click" to 1))
        logEvent("Case Declined - Case Detail Click")
    }

    fun logEditCaseDetailClick() {
        recordEventCounts(mapOf("Edit - Case Detail Click" to 1))
        logEvent("Edit - Case Detail Click")
    }

    fun logCaseRescheduledCaseDetailClick() {
        recordEventCounts(mapOf("Case Rescheduled - Case Detail Click" to 1))
        logEvent("Case Rescheduled - Case Detail Click")
    }

    fun logSaveChangesValidationErrorCaseDetail() {
        recordEventCounts(mapOf("Save Changes Validation Error - Case Detail" to 1))
        logEvent("Save Changes Validation Error - Case Detail")
    }

    fun logSaveChangesApiErrorCaseDetail(errorDetails: String) {
        recordEventCounts(mapOf("Save Changes API Error - Case Detail" to 1, "Total API Error" to 1))
        val json = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Save Changes API Error - Case Detail", json)
    }

    fun logSaveChangesSuccessCaseDetail() {
        recordEventCounts(mapOf("Save Changes Success - Case Detail" to 1))
        logEvent("Save Changes Success - Case Detail")
    }

    fun logAcceptedCaseOpenedHomeScreenClick() {
        recordEventCounts(mapOf("Accepted Case Opened- Home Screen Click" to 1))
        logEvent("Accepted Case Opened- Home Screen Click")
    }

    fun logCallAcceptedCaseCustomerHomeScreenClick() {
        recordEventCounts(mapOf("Call Accepted Case Customer- Home Screen Click" to 1))
        logEvent("Call Accepted Case Customer- Home Screen Click")
    }

    fun logCaseDeclinedHomeScreenClick() {
        recordEventCounts(mapOf("Case Declined- Home Screen Click" to 1))
        logEvent("Case Declined- Home Screen Click")
    }

    // ------------------
    // 8. Create Case
    // ------------------
    fun logCreateCaseClick() {
        recordEventCounts(mapOf("Create Case Click" to 1))
        logEvent("Create Case Click")
    }

    fun logCreateCaseSuccess() {
        recordEventCounts(mapOf("Create Case Success" to 1))
        logEvent("Create Case Success")
    }

    fun logCreateCaseValidationError() {
        recordEventCounts(mapOf("Create Case Validation Error" to 1))
        logEvent("Create Case Validation Error")
    }

    fun logCreateCaseApiError(errorDetails: String) {
        recordEventCounts(mapOf("Create Case API Error" to 1, "Total API Error" to 1))
        val details = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Create Case API Error", details)
    }

    fun logCreateCaseType(caseType: String) {
        // Matching is exact and case-sensitive. "valuation" gives the Valuation name, while
        // "Valuation" or any other unknown value falls to the else branch and is recorded as Pre
        // Inspection, the same as "preinspection".
        val eventName = when (caseType) {
            "preinspection" -> "Create Case CaseType- Pre Inspection"
            "valuation" -> "Create Case CaseType- Valuation"
            else -> "Create Case CaseType- Pre Inspection"
        }
        // The chosen name serves as both the count key and the logged event name, so the fallback
        // applies to both.
        recordEventCounts(mapOf(eventName to 1))
        logEvent(eventName)
    }

    fun logCreateCasePaymentType(paymentType: String) {
        // Three known values map to their own names. Anything else, for example "Customer" with a
        // capital C, is recorded as Billing, so Billing figures include unrecognised inputs.
        val eventName = when (paymentType) {
            "billing" -> "Create Case PaymentType- Billing"
            "customer" -> "Create Case PaymentType- Customer"
            "requester" -> "Create Case PaymentType- Requester"
            else -> "Create Case PaymentType- Billing"
        }
        recordEventCounts(mapOf(eventName to 1))
        logEvent(eventName)
    }

    // ------------------
    // 9. Case Actions, History and Support
    // ------------------
    fun logCancelCaseClick() {
        recordEventCounts(mapOf("Cancel Case Click" to 1))
        logEvent("Cancel Case Click")
    }

    fun logCancelCaseValidationError() {
        recordEventCounts(mapOf("Cancel Case Validation Error" to 1))
        logEvent("Cancel Case Validation Error")
    }

    fun logCancelCaseApiError(errorDetails: String) {
        recordEventCounts(mapOf("Cancel Case API Error" to 1, "Total API Error" to 1))
        val details = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Cancel Case API Error", details)
    }

    fun logCancelCaseSuccess() {
        recordEventCounts(mapOf("Cancel Case Success" to 1))
        logEvent("Cancel Case Success")
    }

    fun logSaveChangesCaseDetailClick() {
      // Its name follows the "- Case Detail Click" form used by the case detail methods in the
      // previous group, although it sits in this one.
      recordEventCounts(mapOf("Save Changes - Case Detail Click" to 1))
      logEvent("Save Changes - Case Detail Click")
    }

    fun logRescheduleCaseSuccess() {
      recordEventCounts(mapOf("Reschedule Case Success" to 1))
      logEvent("Reschedule Case Success")
    }

    fun logRescheduleCaseValidationError() {
      recordEventCounts(mapOf("Reschedule Case Validation Error" to 1))
      logEvent("Reschedule Case Validation Error")
    }

    /**
     * Like the other API error methods in this group, it passes "Total API Error" as well. The
     * error text travels only in the payload.
     */
    fun logRescheduleCaseApiError(errorDetails: String) {
        recordEventCounts(mapOf("Reschedule Case API Error" to 1, "Total API Error" to 1))
        val details = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Reschedule Case API Error", details)
    }

    fun logDeclineCaseClick() {
        recordEventCounts(mapOf("Decline Case Click" to 1))
        logEvent("Decline Case Click")
    }

    fun logDeclineCaseSuccess() {
        recordEventCounts(mapOf("Decline Case Success" to 1))
        logEvent("Decline Case Success")
    }

    fun logDeclineCaseApiError(errorDetails: String) {
        recordEventCounts(mapOf("Decline Case API Error" to 1, "Total API Error" to 1))
        val details = JSONObject().apply { put("Error", errorDetails) }
        logEventWithDetails("Decline Case API Error", details)
    }

    fun logRescheduleCaseClick() {
        recordEventCounts(mapOf("Reschedule Case Click" to 1))
        logEvent("Reschedule Case Click")
    }

    fun logCaseSubmitPaymentType(paymentType: String) {
        // Declared without a value and assigned in both branches below, so it is definitely set
        // before the count map uses it.
        val eventName: String
        // Only the exact lowercase "cash" yields the Cash name. Every other value, including
        // "CASH", is recorded as Online, so there is no separate name for unknown types.
        if(paymentType == "cash") {
            eventName = "Case Submit Payment Type- Cash"
        }
        else {
            eventName = "Case Submit Payment Type- Online"
        }
        recordEventCounts(mapOf(eventName to 1))
        logEvent(eventName)
    }

    fun logHistoryDownloadReportClick() {
        recordEventCounts(mapOf("History Download Report Click" to 1))
        logEvent("History Download Report Click")
    }

    fun logHistoryReportAnIssueClick() {
        recordEventCounts(mapOf("History Report An Issue Click" to 1))
        logEvent("History Report An Issue Click")
    }

    fun logHistoryRetryClick() {
        recordEventCounts(mapOf("History Retry Click" to 1))
        logEvent("History Retry Click")
    }

    fun logSupportClick() {
        // A new event should follow the same two steps as here: count map first, then logEvent,
        // with one shared literal for both.
        recordEventCounts(mapOf("Support Click" to 1))
        logEvent("Support Click")
    }
}
