package com.melrenia.digital.content

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Interviews and events: the drawer's "Entrevistas" and "Eventos" list the default
 * station's videos from the CMS, newest first; a tap opens the video in the app's video screen. The
 * favourite filter lists the signed-in user's favourites of the station from the main API; the
 * order options list the interviews again under their chip.
 */
@RunWith(RobolectricTestRunner::class)
class VideoSectionsTest {

    /** The section on screen (interviews or events). */
    private var section: Class<out Fragment> = InterviewsFragment::class.java

    private fun view(id: Int): View? = AppHarness.shown((AppHarness.current() as FragmentActivity).supportFragmentManager)
        .lastOrNull { section.isInstance(it) }?.view?.findViewById<View>(id)?.takeIf { it.isShown }

    private fun rows(): List<View> = (view(R.id.rvItemList) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.imgInterview) != null }
    } ?: emptyList()

    /** Opens the section [title] of the drawer, shown by [fragment], until it lists its two videos. */
    private fun open(title: Int, fragment: Class<out Fragment>) {
        section = fragment
        AppHarness.drawerRow(title)
        AppHarness.waitUntil("the videos are listed") { rows().size == 2 }
    }

    /** Taps the video row [row] and returns the address the video screen loads. */
    private fun play(row: View): String? {
        AppHarness.click(row.findViewById<View>(R.id.imgInterview)!!)
        AppHarness.waitUntil("the video screen opens") { AppHarness.current() is CustomViewYoutubeActivity }
        val url = shadowOf(AppHarness.find(R.id.youtube_player_view) as WebView).lastLoadedUrl
        AppHarness.back()
        AppHarness.waitUntil("the list again") { AppHarness.current() !is CustomViewYoutubeActivity && view(R.id.rvItemList) != null }
        return url
    }

    private fun filter(id: Int) {
        AppHarness.click(view(R.id.btnFilter)!!)
        AppHarness.waitUntil("the filters") { view(id) != null }
        AppHarness.click(view(id)!!)
    }

    /** Signed in, the favourite filter lists only the favourite video, which plays [video]. */
    private fun favouriteOnly(video: String) {
        filter(R.id.tvFavorite)
        AppHarness.waitUntil("only the favourite video is listed") {
            view(R.id.llCurrentFilter) != null && rows().size == 1 && view(R.id.empty_container) == null
        }
        assertEquals(video, play(rows()[0]))
    }

    @Test
    fun interviewsListOpensAVideoInTheVideoScreen() {
        ContentNav.startAtHome()
        open(R.string.interviews, InterviewsFragment::class.java)
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", play(rows()[0]))

        // "Más recientes" and "Más antiguos" list the videos again under their chip.
        for ((option, chip) in listOf(R.id.tvRecents to R.string.order_recents, R.id.tvOlder to R.string.order_older)) {
            filter(option)
            // The tap empties the list; the rows it still shows are bound to no item until the answer's rows replace them.
            AppHarness.waitUntil("the videos under the chip") {
                (view(R.id.tvChipFilter) as TextView?)?.text == AppHarness.app.getString(chip) &&
                    rows().count { (it.parent as RecyclerView).getChildAdapterPosition(it) != RecyclerView.NO_POSITION } == 2 && !LoadingView.isShowingDialog()
            }
        }

        // Signed out, the favourite filter leads to the sign-in options.
        filter(R.id.tvFavorite)
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    @Test
    fun favouriteFilterListsTheUsersFavouritesAndPlaysThem() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        open(R.string.interviews, InterviewsFragment::class.java)
        favouriteOnly("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1")

        // Ana's shared interview is of another station: the shared filter finds none here.
        filter(R.id.tvShared)
        AppHarness.waitUntil("no shared interview") { rows().isEmpty() && view(R.id.empty_container) != null }
    }

    @Test
    fun eventsListOpensAVideoInTheVideoScreen() {
        ContentNav.startAtHome()
        open(R.string.events, EventsFragment::class.java)
        assertEquals("https://www.youtube.com/embed/9bZkp7q19f0?autoplay=1", play(rows()[0]))

        filter(R.id.tvFavorite)
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    @Test
    fun favouriteFilterListsTheUsersFavouriteEventsAndPlaysThem() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        open(R.string.events, EventsFragment::class.java)
        favouriteOnly("https://www.youtube.com/embed/9bZkp7q19f0?autoplay=1")
    }
}
