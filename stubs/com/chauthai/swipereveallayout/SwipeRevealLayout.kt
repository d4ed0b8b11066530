/*
 * Stand-in for chauthai SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout), which
 * the registry does not serve. A plain ViewGroup of two children: the first is the part to reveal,
 * laid out at the right edge; the second is the main part, laid over it. Dragging the main part to
 * the left opens the layout (it then rests one revealed-part width to the left), dragging it back
 * closes it; open() and close() do the same from code. The listener hears the slide, and the opening
 * or closing once it settles.
 */
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.max

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout?)
        fun onOpened(view: SwipeRevealLayout?)
        fun onSlide(view: SwipeRevealLayout?, slideOffset: Float)
    }

    private var swipeListener: SwipeListener? = null

    /** Told of each settled opening (true) or closing (false); set by ViewBinderHelper. */
    internal var onOpenChanged: ((Boolean) -> Unit)? = null

    private var opened = false
    private var animating = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var dragStart = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val revealed: View? get() = if (childCount > 1) getChildAt(0) else null
    private val main: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val revealWidth: Float get() = revealed?.width?.toFloat() ?: 0f

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun open(animation: Boolean) = moveTo(true, animation)

    fun close(animation: Boolean) = moveTo(false, animation)

    private fun moveTo(open: Boolean, animation: Boolean) {
        val view = main ?: return
        view.animate().cancel()
        val target = if (open) -revealWidth else 0f
        if (animation && isLaidOut) {
            animating = true
            view.animate().translationX(target)
                .setUpdateListener { slid() }
                .withEndAction {
                    animating = false
                    settle(open)
                }
                .start()
        } else {
            animating = false
            view.translationX = target
            settle(open)
        }
    }

    private fun settle(open: Boolean) {
        if (open == opened) return
        opened = open
        onOpenChanged?.invoke(open)
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
    }

    private fun slid() {
        val view = main ?: return
        if (revealWidth > 0f) swipeListener?.onSlide(this, -view.translationX / revealWidth)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> down(ev)
            MotionEvent.ACTION_MOVE -> startDrag(ev)
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val view = main ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> down(ev)
            MotionEvent.ACTION_MOVE -> if (dragging || startDrag(ev)) {
                view.translationX = (dragStart + ev.x - downX).coerceIn(-revealWidth, 0f)
                slid()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                moveTo(view.translationX < -revealWidth / 2, true)
            }
        }
        return true
    }

    private fun down(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        dragging = false
    }

    /** Starts a drag once the finger has moved sideways past the touch slop. */
    private fun startDrag(ev: MotionEvent): Boolean {
        val view = main ?: return false
        val dx = ev.x - downX
        if (dragging || revealWidth == 0f || abs(dx) <= touchSlop || abs(dx) <= abs(ev.y - downY)) return dragging
        dragging = true
        view.animate().cancel()
        animating = false
        dragStart = view.translationX
        downX = ev.x
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        var anyHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = max(width, child.measuredWidth)
            anyHeight = max(anyHeight, child.measuredHeight)
            if (child.layoutParams.height != LayoutParams.MATCH_PARENT) height = max(height, child.measuredHeight)
        }
        // The height comes from the children that do not just fill it, unless all of them do.
        if (height == 0) height = anyHeight
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
        // A child that matches the parent's height takes the height settled on above.
        val innerHeight = MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.layoutParams.height == LayoutParams.MATCH_PARENT) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, child.layoutParams.width), innerHeight)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        revealed?.let { it.layout(right - it.measuredWidth, paddingTop, right, paddingTop + it.measuredHeight) }
        main?.let {
            it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, paddingTop + it.measuredHeight)
            if (!dragging && !animating) it.translationX = if (opened) -revealWidth else 0f
        }
    }
}

/** Keeps each bound layout's open state under an id, so that it follows the item when views are reused. */
class ViewBinderHelper {
    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(swipeLayout: SwipeRevealLayout, id: String) {
        layouts.values.remove(swipeLayout)
        layouts[id] = swipeLayout
        swipeLayout.onOpenChanged = { open ->
            if (open) {
                if (openOnlyOne) openIds.filter { it != id }.forEach { closeLayout(it) }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
        if (id in openIds) swipeLayout.open(false) else swipeLayout.close(false)
    }

    fun closeLayout(id: String) {
        openIds.remove(id)
        layouts[id]?.close(true)
    }
}
