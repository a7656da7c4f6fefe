/*
 * Holds one required, non-null reason string for declining a case, with no default.
 */
package com.belvito.inspection.repo.pojo.cases

data class DeclineCaseData(
    val reason: String
)
