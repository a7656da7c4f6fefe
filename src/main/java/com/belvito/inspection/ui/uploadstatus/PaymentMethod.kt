/*
 * Lists the two payment methods, each given a lowercase label string.
 */
package com.belvito.inspection.ui.uploadstatus

enum class PaymentMethod(label: String) {
    ONLINE("online"),
    CASH("cash");
}
