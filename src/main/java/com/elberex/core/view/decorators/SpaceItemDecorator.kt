package com.elberex.core.view.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] above each row that [filter] accepts, and [edge] above the first and below the last
 * row of the list.
 */
class SpaceItemDecorator(
    private val space: Int,
    private val edge: Int,
    private val filter: (parent: RecyclerView, view: View) -> Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!filter(parent, view)) return
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) edge else space
        if (position == state.itemCount - 1) outRect.bottom = edge
    }
}
