/*
 * Search parameters for the case list; by default it asks for page 1, sorted by updated_at, newest
 * first.
 */
package com.belvito.inspection.repo.pojo.cases.AllCasesPojo

data class AllCasesSearchPojo(
    val order: String = "desc",
    val page: Int = 1,
    val sort_by: String = "updated_at"
)
