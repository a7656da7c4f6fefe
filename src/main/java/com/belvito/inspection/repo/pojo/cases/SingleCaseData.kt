/*
 * Holds exactly one Case in a single property named case.
 */
package com.belvito.inspection.repo.pojo.cases

data class SingleCaseData(
    val case: Case
)
