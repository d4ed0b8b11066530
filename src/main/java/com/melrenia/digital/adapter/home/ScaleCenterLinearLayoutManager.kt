/*
 * A horizontal LinearLayoutManager that rescales its visible children after each layout pass and
 * each horizontal scroll, so the item nearest the center stays at full size.
 */
package com.melrenia.digital.adapter.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScaleCenterLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleCenterItem()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var scrolled = super.scrollHorizontallyBy(dx, recycler, state)

        // A vertical list reports no horizontal distance as consumed and skips scaling here.
        if (orientation == HORIZONTAL) {
            scaleCenterItem()
        } else {
            scrolled = 0
        }

        return scrolled
    }


    // Shrinks children by up to 25% the further they are from the horizontal center.
    private fun scaleCenterItem() {
        val mid = width / 2.0f
        val d = 0.9f * mid
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if (child != null) {
                val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f

                // Distance is capped at d. With a 1000-pixel width, d is 450, so a child centered
                // at 725 scales to 1 - 0.25 * 225 / 450 = 0.875.
                val scale = 1 - 0.25f * d.coerceAtMost(abs(mid - childMid)) / d

                child.scaleX = scale
                child.scaleY = scale
            }
        }
    }
}
