/*
 * Pairs a master view ID, -1 when unset, with its dependent questions; toString prints both
 * fields.
 */
package com.belvito.inspection.ui.createcase

import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX

data class DependentViews(
    var masterViewID: Int = -1,
    var listOfDependencies: List<QuestionX>? = null
) {
    override fun toString(): String =
        "dependentViews(masterViewID=$masterViewID, listOfDependencies=$listOfDependencies)"
}
