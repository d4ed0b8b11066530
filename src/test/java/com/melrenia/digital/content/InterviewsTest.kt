package com.melrenia.digital.content

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 30, interviews: the drawer's "Entrevistas" lists the default station's video interviews
 * from the CMS, newest first; a tap opens the video in the app's video screen. The favourite
 * filter lists the signed-in user's favourite interviews from the main API.
 */
@RunWith(RobolectricTestRunner::class)
class InterviewsTest {

    private fun view(id: Int): View? = AppHarness.fragment<InterviewsFragment>()?.view?.findViewById<View>(id)?.takeIf { it.isShown }

    private fun rows(): List<View> = (view(R.id.rvItemList) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.imgInterview) != null }
    } ?: emptyList()

    /** Taps the interview row [row] and returns the address the video screen loads. */
    private fun play(row: View): String? {
        AppHarness.click(row.findViewById<View>(R.id.imgInterview)!!)
        AppHarness.waitUntil("the video screen opens") { AppHarness.current() is CustomViewYoutubeActivity }
        val url = shadowOf(AppHarness.find(R.id.youtube_player_view) as WebView).lastLoadedUrl
        AppHarness.back()
        AppHarness.waitUntil("the interviews again") { AppHarness.current() !is CustomViewYoutubeActivity && view(R.id.rvItemList) != null }
        return url
    }

    private fun filter(id: Int) {
        AppHarness.click(view(R.id.btnFilter)!!)
        AppHarness.waitUntil("the filters") { view(id) != null }
        AppHarness.click(view(id)!!)
    }

    @Test
    fun interviewsListOpensAVideoInTheVideoScreen() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.interviews)

        AppHarness.waitUntil("the interviews are listed") { rows().size == 2 }
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", play(rows()[0]))

        // Signed out, the favourite filter leads to the sign-in options.
        filter(R.id.tvFavorite)
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    @Test
    fun favouriteFilterListsTheUsersFavouritesAndPlaysThem() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        AppHarness.drawerRow(R.string.interviews)
        AppHarness.waitUntil("the interviews are listed") { rows().size == 2 }

        filter(R.id.tvFavorite)
        AppHarness.waitUntil("only the favourite interview is listed") {
            view(R.id.llCurrentFilter) != null && rows().size == 1 && view(R.id.empty_container) == null
        }
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", play(rows()[0]))

        // Ana's shared interview is of another station: the shared filter finds none here.
        filter(R.id.tvShared)
        AppHarness.waitUntil("no shared interview") { rows().isEmpty() && view(R.id.empty_container) != null }
    }
}
