/*
 * Holds view ids and media objects for loading a survey image grid.
 */
package com.belvito.inspection.ui.survey

data class GridImageState(
    val loadGridView: Boolean = false,
    val recyclerViewId: Int = 1,
    val headerViewId: Int = -1,
    val buttonId: Int = -1,
    var mediaObjects: ArrayList<Any> = ArrayList()
)
