/*
 * Extends LinearLayoutManager so that each child's layout params span a fraction of the list's
 * inner size along the scroll axis, leaving the next item partly visible. Every way RecyclerView
 * creates or converts layout params runs through applyPeek, so each child gets the size regardless
 * of which generate method produced its params.
 */
package com.belvito.inspection.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager : LinearLayoutManager {
    private val tag = "PeekingLayoutManager"
    /**
     * Fraction of the available width or height given to each item.
     */
    private var peekRatio = 0.9f


    constructor(
        context: Context?,
        @RecyclerView.Orientation
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    private fun getAvailableHeight(): Int {
        return height - paddingTop - paddingBottom
    }

    private fun getAvailableWidth(): Int {
        return width - paddingStart - paddingEnd
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return applyPeek(super.generateDefaultLayoutParams())
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return applyPeek(super.generateLayoutParams(lp))
    }

    override fun generateLayoutParams(
        c: Context?,
        attrs: AttributeSet?,
    ): RecyclerView.LayoutParams {
        return applyPeek(super.generateLayoutParams(c, attrs))
    }

    // Sizes each item to a fraction of the available space so the next one peeks in
    private fun applyPeek(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        when (orientation) {
            HORIZONTAL -> {
                // A single horizontal item fills the full width; with 600 px available and several
                // items, each gets (600 * 0.9).toInt() = 540 px.
                val ratio = if (itemCount == 1) 1f else peekRatio
                params.width = (getAvailableWidth() * ratio).toInt()
            }
            VERTICAL -> {
                // Vertical items always take the ratio, even when there is only one item.
                params.height = (getAvailableHeight() * peekRatio).toInt()
            }
        }
        return params
    }
}
