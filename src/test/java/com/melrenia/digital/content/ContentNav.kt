package com.melrenia.digital.content

import com.melrenia.digital.AppHarness.shownOrNull
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.R
import com.melrenia.digital.ui.stations.LiveRadioFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.loader.LoadingView

/** The taps that lead to the content sections: the start, home, a drawer row, the live radio grid and a station. */
object ContentNav {

    /**
     * The start, the consent dialog accepted, until home has loaded its news and the loader that
     * covers it while the device's location gives the country (MEX) is gone, as a user waits for it.
     */
    fun startAtHome(host: AppHarness.() -> Unit = {}) {
        AppHarness.startHome(host, 30_000) {
            ((shownOrNull(R.id.rvNews) as RecyclerView?)?.adapter?.itemCount ?: 0) > 0 && !LoadingView.isShowingDialog()
        }
    }

    /** The station names that the live radio grid shows. */
    fun listedStations(): List<String> {
        val grid = AppHarness.fragment<LiveRadioFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList) ?: return emptyList()
        return (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView>(R.id.tvStationName)?.text?.toString() }
    }

    /** The city names that the city picker shows. */
    fun cities(): List<TextView> {
        val list = shownOrNull(R.id.rvCities) as RecyclerView? ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvCityName) }
    }

    /** From home, the drawer's "Radio en vivo", until its grid lists the stations. */
    fun openLiveRadio() {
        AppHarness.drawerRow(R.string.live_radio)
        AppHarness.waitUntil("the live radio grid lists the stations") { listedStations().isNotEmpty() && !LoadingView.isShowingDialog() }
    }

    /** Taps the logo of the station [name] in the live radio grid, until its profile has its tabs. */
    fun openStation(name: String) {
        val grid = AppHarness.fragment<LiveRadioFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvItemList)!!
        val item = (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvStationName)?.text == name }
        AppHarness.click(item.findViewById<View>(R.id.ivStationLogo)!!)
        waitForStation(name)
    }

    /** Until the station profile shows the station [name] with its tabs. */
    fun waitForStation(name: String) {
        AppHarness.waitUntil("the profile of $name with its tabs") {
            val profile = AppHarness.fragment<StationsFragment>()?.view
            profile?.findViewById<TextView>(R.id.btnCity)?.text?.toString() == name &&
                (profile.findViewById<TabLayout>(R.id.tlTabs)?.tabCount ?: 0) > 0 && !LoadingView.isShowingDialog()
        }
    }
}
