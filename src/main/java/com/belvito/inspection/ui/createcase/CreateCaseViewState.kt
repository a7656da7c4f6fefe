/*
 * Holds create-case screen state: a loading flag that can be changed in place, an optional case ID
 * and layout, and question lists keyed by integer.
 */
package com.belvito.inspection.ui.createcase

import android.widget.LinearLayout
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX

data class CreateCaseViewState(
    var isLoading: Boolean = false,
    val caseID: String? = null,
    val parentLayout: LinearLayout? = null,
    val viewMap: HashMap<Int, List<QuestionX>> = hashMapOf()
)
