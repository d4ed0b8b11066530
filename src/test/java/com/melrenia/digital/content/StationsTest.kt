/*
 * Checks the live-radio station list and a station's profile through AppHarness and ContentNav.
 * The first test walks every content tab of one station and plays one of its events. The second
 * narrows the list to followed and then to shared stations, and drops the filter again. The third
 * follows and shares a station after signing in from the follow button, checks both against
 * home/getPlazasList (via ChatSteps.post), and opens the station's chat and live screens. The
 * helpers profile and shownItems read the station profile and count what its tab pages show;
 * shownItems returns 0 until a page is shown, so the waits keep polling.
 */
package com.melrenia.digital.content

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.R
import com.melrenia.digital.chat.ChatSteps
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.live.LiveFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.stations.StationContentAllFragment
import com.melrenia.digital.ui.stations.StationContentEpisodesFragment
import com.melrenia.digital.ui.stations.StationContentEventsFragment
import com.melrenia.digital.ui.stations.StationContentInterviewsFragment
import com.melrenia.digital.ui.stations.StationContentPodcastsFragment
import com.melrenia.digital.ui.stations.StationContentProgramsFragment
import com.melrenia.digital.ui.stations.StationContentPromosFragment
import com.melrenia.digital.ui.stations.StationContentTopSongsFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * All stations and a station profile: the drawer's "Radio en vivo" lists every station, its filters list the stations
 * the signed-in user follows or shared; a station's logo opens its profile, with a tab per kind of
 * content, follow, share, the chat entry and the live banner.
 */
@RunWith(RobolectricTestRunner::class)
class StationsTest {

    /**
     * The three station names, in the order the unfiltered list is expected to show them.
     */
    private val cdmx = "Onda Azul Ciudad de México"
    private val gdl = "Onda Azul Guadalajara"
    private val mty = "Onda Azul Monterrey"

    private fun string(id: Int) = AppHarness.app.getString(id)
    /**
     * Throws through !! unless a station profile is shown and has the id.
     */
    private fun profile(id: Int): View = AppHarness.fragment<StationsFragment>()!!.requireView().findViewById(id)!!

    /** The shown items of the lists inside [fragment]'s view. */
    private fun shownItems(fragment: Fragment?): Int {
        // Returns 0 when the fragment is absent or its view is hidden, so a waitUntil condition
        // keeps polling instead of throwing.
        val view = fragment?.view?.takeIf { it.isShown } ?: return 0
        // Walks the view tree and collects each RecyclerView it meets, without looking inside a
        // RecyclerView's own rows.
        fun lists(v: View): List<RecyclerView> = when (v) {
            is RecyclerView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Counts the shown children of each shown list; for example, lists with 3 and 2 shown rows
        // give 5.
        return lists(view).filter { it.isShown }.sumOf { list -> (0 until list.childCount).count { list.getChildAt(it).isShown } }
    }

    @Test
    fun liveRadioListsTheStationsAndAStationsProfileShowsEachTab() {
        ContentNav.startAtHome()
        ContentNav.openLiveRadio()
        // Exact order and count: the three stations and no others.
        assertEquals(listOf(cdmx, gdl, mty), ContentNav.listedStations())

        ContentNav.openStation(gdl)
        // The profile shows the station's own name text, which differs from the name used in the
        // list.
        assertEquals("Estación 97.7 FM", (profile(R.id.tvStationName) as TextView).text.toString())
        val tabs = profile(R.id.tlTabs) as TabLayout
        // Eight tabs, with "All" first at index 0.
        assertEquals(
            listOf(string(R.string.station_tab_all), string(R.string.station_tab_programs), string(R.string.interviews),
                string(R.string.station_tab_promos), string(R.string.station_tab_podcast), string(R.string.station_tab_episodes),
                string(R.string.Eventos), string(R.string.top_songs_title)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The "All" tab shows the station's first programs; each other tab lists its own content.
        AppHarness.waitUntil("the All tab shows the programs") {
            AppHarness.fragment<StationContentAllFragment>()?.view?.findViewById<View>(R.id.llPrograms)?.isShown == true
        }
        // pages[index] belongs to tab index + 1, because tab 0 is the "All" tab checked above.
        val pages = listOf<() -> Fragment?>(
            { AppHarness.fragment<StationContentProgramsFragment>() }, { AppHarness.fragment<StationContentInterviewsFragment>() },
            { AppHarness.fragment<StationContentPromosFragment>() }, { AppHarness.fragment<StationContentPodcastsFragment>() },
            { AppHarness.fragment<StationContentEpisodesFragment>() }, { AppHarness.fragment<StationContentEventsFragment>() },
            { AppHarness.fragment<StationContentTopSongsFragment>() })
        // Each tab is tapped after its neighbour, so its page may be made before the tap, whose
        // station id empties the list, which must load again.
        for (index in 0 until 7) {
            AppHarness.click(tabs.getTabAt(index + 1)!!.view)
            AppHarness.waitUntil("the tab ${tabs.getTabAt(index + 1)!!.text} lists its content") { shownItems(pages[index]()) > 0 }
        }
        // Events again: the station's two events, once; the first plays Guadalajara's newest.
        AppHarness.click(tabs.getTabAt(6)!!.view)
        // Collects the imgInterview view of each row; rows without one are skipped.
        val events = {
            val list = AppHarness.fragment<StationContentEventsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList)
            (0 until (list?.childCount ?: 0)).mapNotNull { list!!.getChildAt(it).findViewById<View>(R.id.imgInterview) }
        }
        // Exactly two: events loaded twice or duplicated would give more than two.
        AppHarness.waitUntil("the station's two events") { events().size == 2 && !LoadingView.isShowingDialog() }
        AppHarness.click(events()[0])
        AppHarness.waitUntil("the event's video") { AppHarness.current() is CustomViewYoutubeActivity }
        // The video is handed to CustomViewYoutubeActivity in its VIDEO_URL extra.
        assertEquals("https://www.youtube.com/watch?v=kJQP7kiw5Fk", AppHarness.current().intent.getStringExtra("VIDEO_URL"))
    }

    @Test
    fun theFiltersListTheFollowedAndTheSharedStations() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com") // follows CDMX and GDL, shared CDMX
        ContentNav.openLiveRadio()
        // The filter options are tapped without a wait after the menu opens.
        AppHarness.click(AppHarness.find(R.id.btnFilter))
        AppHarness.click(AppHarness.find(R.id.tvFollowing))
        AppHarness.waitUntil("the followed stations") { ContentNav.listedStations() == listOf(cdmx, gdl) }
        // The chip names the active filter.
        assertEquals(string(R.string.filter_following), (AppHarness.find(R.id.tvChipFilter) as TextView).text.toString())

        AppHarness.click(AppHarness.find(R.id.btnFilter))
        AppHarness.click(AppHarness.find(R.id.tvShared))
        AppHarness.waitUntil("the shared stations") { ContentNav.listedStations() == listOf(cdmx) }

        // Tapping the chip drops the filter: every station again.
        AppHarness.click(AppHarness.find(R.id.llCurrentFilter))
        AppHarness.waitUntil("every station again") { ContentNav.listedStations() == listOf(cdmx, gdl, mty) }
    }

    @Test
    fun aStationIsFollowedSharedAndOpensItsChatAndLive() {
        ContentNav.startAtHome()
        ContentNav.openLiveRadio()
        ContentNav.openStation(cdmx)
        // Signed out, follow asks to sign in; beto signs in there, which leads home, and opens the station again.
        AppHarness.click(profile(R.id.btnFollow))
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        AppHarness.emailLogin("beto@example.com")
        AppHarness.waitUntil("home, signed in") {
            // Signing in leads home: StationsFragment is gone and the menu button is shown, so the
            // station has to be opened again.
            AppHarness.current() is MainActivity && AppHarness.fragment<StationsFragment>() == null && shownOrNull(R.id.btnMenu) != null
        }
        ContentNav.openLiveRadio()
        ContentNav.openStation(cdmx)

        // Right after sign-in this account does not follow the station.
        assertEquals(string(R.string.follow), (profile(R.id.tvFollowStatus) as TextView).text.toString())
        AppHarness.click(profile(R.id.btnFollow))
        AppHarness.waitUntil("the station is followed") { (profile(R.id.tvFollowStatus) as TextView).text == string(R.string.following) }
        // Asks the server directly for the stations this account follows; a substring check on the
        // response.
        assertTrue(ChatSteps.post("home/getPlazasList", "uid-beto", """{"followed":true}""").contains(cdmx))

        AppHarness.click(profile(R.id.btnShare))
        // last() takes the newest chooser among those recorded.
        val chooser = AppHarness.outsideIntents.last { it.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.ondaazul.localhost/plaza/cdmx/", shared.getStringExtra(Intent.EXTRA_TEXT))
        // Polled, so the check passes once the server lists the share even if it is stored after
        // the chooser opens.
        AppHarness.waitUntil("the share is stored") {
            ChatSteps.post("home/getPlazasList", "uid-beto", """{"shared":true}""").contains(cdmx)
        }

        AppHarness.click(profile(R.id.btnChat))
        AppHarness.waitUntil("the station's chat") { AppHarness.fragment<ChatRoomFragment>() != null }
        AppHarness.back()
        // Back from the chat, the profile is recognised by its live banner being shown again.
        AppHarness.waitUntil("the profile again") { AppHarness.fragment<ChatRoomFragment>() == null && shownOrNull(R.id.cardLiveBanner) != null }
        AppHarness.click(profile(R.id.cardLiveBanner))
        // The live banner leads to LiveFragment.
        AppHarness.waitUntil("the station's live") { AppHarness.fragment<LiveFragment>() != null }
    }
}
