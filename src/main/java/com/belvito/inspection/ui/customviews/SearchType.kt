/*
 * Names the four kinds of search: company, vehicle, requester and RO_BO_DO.
 */
package com.belvito.inspection.ui.customviews

enum class SearchType {
    COMPANY,
    VEHICLE,
    REQUESTER,
    RO_BO_DO
}
