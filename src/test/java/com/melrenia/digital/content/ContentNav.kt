package com.melrenia.digital.content

import android.graphics.Bitmap
import com.melrenia.digital.AppHarness.shownOrNull
import android.graphics.Canvas
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R

/** The taps that lead to the content sections: the start, home, and a drawer row. */
object ContentNav {


    /** The device draws a frame: the drawer's slide (ViewDragHelper) advances as it is drawn. */
    fun drawFrame() = AppHarness.current().window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    /** The start, the consent dialog accepted, until home has loaded its news. */
    fun startAtHome() {
        AppHarness.start()
        AppHarness.waitUntil("the first-run consent dialog") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("home has loaded its news", 30_000) {
            ((shownOrNull(R.id.rvNews) as RecyclerView?)?.adapter?.itemCount ?: 0) > 0 && shownOrNull(R.id.btnPositive) == null
        }
    }

    /** Opens the drawer from home's menu button and taps the row titled [title] (scrolling to it). */
    fun openFromDrawer(title: Int) {
        AppHarness.click(AppHarness.find(R.id.btnMenu))
        AppHarness.waitUntil("the drawer is open") { drawFrame(); shownOrNull(R.id.lvMenu) != null }
        val menu = AppHarness.find(R.id.lvMenu) as ListView
        val text = AppHarness.app.getString(title)
        fun row() = (0 until menu.childCount).map { menu.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle)?.text == text }
        if (row() == null) {
            menu.smoothScrollToPosition(menu.adapter.count - 1)
            AppHarness.waitUntil("the drawer shows $text") { drawFrame(); row() != null }
        }
        AppHarness.click(row()!!)
    }
}
