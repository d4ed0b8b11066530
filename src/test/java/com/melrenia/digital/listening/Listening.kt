package com.melrenia.digital.listening

import com.melrenia.digital.AppHarness.shownOrNull
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.StationsAdapter
import org.robolectric.shadows.util.DataSource

/** What the listening jobs' tests share: the start to home, the device's media player and the user's taps. */
object Listening {

    val base = "http://127.0.0.1:${Integer.getInteger("standin.api.port", 18080)}"

    /** The start, as a user sees it, up to home with its stations (the consent answered). */
    fun startHome(host: AppHarness.() -> Unit = {}) {
        AppHarness.startHome(host, 60_000) {
            ((shownOrNull(R.id.rvStations) as RecyclerView?)?.adapter as StationsAdapter?)?.stationList?.isNotEmpty() == true
        }
    }

    fun playedUrl(url: String) = DataSource.toDataSource(url) in AppHarness.played


    inline fun <reified T : Fragment> viewOf(id: Int): View = AppHarness.fragment<T>()!!.requireView().findViewById(id)!!

    /** The first shown item view of a list on screen. */
    fun firstItem(listId: Int): View = (AppHarness.find(listId) as RecyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.isShown }
    }
}
