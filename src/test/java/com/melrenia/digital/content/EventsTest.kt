package com.melrenia.digital.content

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 31, events: the drawer's "Eventos" lists the default station's events from the CMS, newest
 * first; a tap opens the event's video in the app's video screen. The favourite filter lists the
 * signed-in user's favourite events of the station from the main API.
 */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    private fun view(id: Int): View? = AppHarness.fragment<EventsFragment>()?.view?.findViewById<View>(id)?.takeIf { it.isShown }

    private fun rows(): List<View> = (view(R.id.rvItemList) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.imgInterview) != null }
    } ?: emptyList()

    /** Taps the event row [row] and returns the address the video screen loads. */
    private fun play(row: View): String? {
        AppHarness.click(row.findViewById<View>(R.id.imgInterview)!!)
        AppHarness.waitUntil("the video screen opens") { AppHarness.current() is CustomViewYoutubeActivity }
        val url = shadowOf(AppHarness.find(R.id.youtube_player_view) as WebView).lastLoadedUrl
        AppHarness.back()
        AppHarness.waitUntil("the events again") { AppHarness.current() !is CustomViewYoutubeActivity && view(R.id.rvItemList) != null }
        return url
    }

    private fun filter(id: Int) {
        AppHarness.click(view(R.id.btnFilter)!!)
        AppHarness.waitUntil("the filters") { view(id) != null }
        AppHarness.click(view(id)!!)
    }

    @Test
    fun eventsListOpensAVideoInTheVideoScreen() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.events)

        AppHarness.waitUntil("the events are listed") { rows().size == 2 }
        assertEquals("https://www.youtube.com/embed/9bZkp7q19f0?autoplay=1", play(rows()[0]))

        // Signed out, the favourite filter leads to the sign-in options.
        filter(R.id.tvFavorite)
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    @Test
    fun favouriteFilterListsTheUsersFavouriteEventsAndPlaysThem() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        AppHarness.drawerRow(R.string.events)
        AppHarness.waitUntil("the events are listed") { rows().size == 2 }

        filter(R.id.tvFavorite)
        AppHarness.waitUntil("only the favourite event of the station is listed") {
            view(R.id.llCurrentFilter) != null && rows().size == 1 && view(R.id.empty_container) == null
        }
        assertEquals("https://www.youtube.com/embed/9bZkp7q19f0?autoplay=1", play(rows()[0]))
    }
}
