/*
 * Checks the podcast screens through AppHarness against the server's data. The first test opens
 * the first titled row of the list and expects the profile's name to match that row's title. The
 * second compares the profile's episode list item count before and after a round trip through the
 * sign-in options, so a reload that appended a second copy of the rows would fail it. The third
 * visits the podcast list twice and a station's podcast tab once, and then checks that the home
 * and podcast lists of the shared AdData banners still have their first sizes.
 */
package com.melrenia.digital.content

import android.view.View
import android.widget.TextView
import com.melrenia.digital.AppHarness.shownOrNull
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.ui.stations.StationContentPodcastsFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.loader.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Podcasts: the drawer's "Podcasts" lists the stand-in's podcasts; tapping one opens its
 * profile, which shows the podcast the server gives for that id.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @Test
    fun podcastsListOpensAPodcastsProfile() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.podcasts)

        AppHarness.waitUntil("the podcasts are listed") {
            AppHarness.fragment<PodcastsFragment>() != null &&
                ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) > 0
        }
        val list = AppHarness.find(R.id.rvItemList) as RecyclerView
        // The first attached child with a tvTitle; first() throws if no row has one.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle) != null }
        val title = row.findViewById<TextView>(R.id.tvTitle)!!.text.toString()
        AppHarness.click(row)

        AppHarness.waitUntil("the podcast's profile shows it") {
            // Read from the profile fragment's own view, so a same-id view left on another screen
            // cannot satisfy the wait.
            val name = AppHarness.fragment<PodcastProfileFragment>()?.view?.findViewById<TextView>(R.id.tvName)
            name != null && name.isShown && name.text.toString() == title
        }
    }

    /** The rows of the profile's episode list: its episodes and their banners. */
    private fun profileRows(): Int? =
        (AppHarness.fragment<PodcastProfileFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList))?.adapter?.itemCount

    @Test
    fun aProfileLoadedAgainAfterTheSignInOptionsListsItsEpisodesOnce() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.podcasts)
        AppHarness.waitUntil("the podcasts are listed") {
            ((AppHarness.fragment<PodcastsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList))?.childCount ?: 0) > 0
        }
        val list = AppHarness.fragment<PodcastsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvItemList)!!
        AppHarness.click((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle) != null })
        // The adapter's itemCount counts every item, not only the rows on screen. The wait also
        // needs the loading dialog gone, so that the count is final.
        AppHarness.waitUntil("the profile lists its episodes") { (profileRows() ?: 0) > 0 && !LoadingView.isShowingDialog() }
        // The baseline: if the reload after sign-in appended rows, the later count would be
        // larger.
        val rows = profileRows()

        // Signed out, follow leads to the sign-in options; back from them, the profile loads again.
        AppHarness.click(AppHarness.fragment<PodcastProfileFragment>()!!.requireView().findViewById<View>(R.id.btnFollow)!!)
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        AppHarness.back()
        // The profile must be resumed with no loading dialog, so that its reload has finished
        // before the count is read.
        AppHarness.waitUntil("the profile loaded again") {
            AppHarness.current() !is LoginSocialActivity && AppHarness.fragment<PodcastProfileFragment>()?.isResumed == true &&
                !LoadingView.isShowingDialog()
        }
        assertEquals(rows, profileRows())
    }

    @Test
    fun thePodcastScreensLeaveTheSharedBannerListsAsTheyAre() {
        ContentNav.startAtHome()
        AppHarness.waitUntil("the banners are loaded") { AdData.instance.adBannersData != null }
        // The test keeps this one object, and every size below is read from its home and podcast
        // lists.
        val ads = AdData.instance.adBannersData!!
        // The sizes are copied as plain numbers, so later changes to the lists cannot alter this
        // snapshot.
        val sizes = listOf(ads.home.size, ads.podcast.size)
        // Done twice, so a change that adds to the lists on each visit shows up clearly.
        repeat(2) {
            AppHarness.drawerRow(R.string.podcasts)
            AppHarness.waitUntil("the podcasts are listed") {
                ((AppHarness.fragment<PodcastsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList))?.childCount ?: 0) > 0
            }
            AppHarness.back()
            // Home is recognised by PodcastsFragment being gone and the menu button being shown.
            AppHarness.waitUntil("home again") { AppHarness.fragment<PodcastsFragment>() == null && shownOrNull(R.id.btnMenu) != null }
        }
        ContentNav.openLiveRadio()
        ContentNav.openStation("Onda Azul Guadalajara")
        val tabs = AppHarness.fragment<StationsFragment>()!!.requireView().findViewById<TabLayout>(R.id.tlTabs)!!
        // The podcast tab is found by its text rather than by its position.
        AppHarness.click((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == AppHarness.app.getString(R.string.station_tab_podcast) }.view)
        AppHarness.waitUntil("the station's podcasts are listed") {
            ((AppHarness.fragment<StationContentPodcastsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList))?.childCount ?: 0) > 0
        }
        // Equal lists mean none of the three podcast screens added to or removed from either
        // banner list.
        assertEquals(sizes, listOf(ads.home.size, ads.podcast.size))
    }
}
