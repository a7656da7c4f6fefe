/*
 * Bundles a parent LinearLayout with a map from integer view IDs to question lists that keeps
 * insertion order.
 */
package com.belvito.inspection.ui.createcase

import android.widget.LinearLayout
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX

data class LayoutWithViewIdHashMap(
    val parentLayout: LinearLayout,
    val viewIdHashMap: LinkedHashMap<Int, List<QuestionX>>
)
