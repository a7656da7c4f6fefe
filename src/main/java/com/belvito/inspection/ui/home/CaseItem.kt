/*
 * Pairs a local internal case ID with its Case object.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.repo.pojo.cases.Case

class CaseItem(
    val internalCaseID: String,
    val case: Case
)
