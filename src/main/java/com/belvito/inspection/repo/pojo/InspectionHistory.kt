/*
 * Holds one inspection case's summary fields, plus a CardType from the history UI package.
 */
package com.belvito.inspection.repo.pojo

import com.belvito.inspection.ui.history.CardType

/**
 * Every field is nullable, so readers must handle missing values; only the two media counts cannot
 * be reassigned.
 */
data class InspectionHistory(
    var caseCode: String?,
    var internalCaseId: String?,
    var serverCaseId: String?,
    var companyReferenceNumber: String?,
    var companyLogo: String?,
    var customerName: String?,
    var vehicleRegistrationNumber: String?,
    var vehicleCategory: String?,
    var date: String?,
    var caseStatus: String?,
    val mediaCount: Int?,
    val expectedMediaCount: Int?,
    var cardType: CardType?
)
