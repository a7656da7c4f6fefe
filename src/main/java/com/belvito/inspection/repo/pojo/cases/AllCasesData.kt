package com.belvito.inspection.repo.pojo.cases

/**
 * The data of the case list response.
 */
data class AllCasesData(
    val cases: List<Case>
)
