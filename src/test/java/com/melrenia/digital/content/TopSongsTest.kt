/*
 * Drives the app from home through the drawer's Top entry, then checks the song list and the video
 * screen that a tapped song opens. Each step waits on an AppHarness condition instead of a fixed
 * delay: first for TopSongsFragment with more than one row, then for CustomViewYoutubeActivity to
 * be current. Views are read only after those waits, so each assertion runs after the load it
 * depends on.
 */
package com.melrenia.digital.content

import android.webkit.WebView
import com.melrenia.digital.AppHarness.shownOrNull
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.top_songs.TopSongsFragment
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Top songs: the drawer's "Top" lists the priority-1 station's YouTube playlist (the
 * stand-in's PLonda1) in order; tapping a song opens it in the video screen.
 */
@RunWith(RobolectricTestRunner::class)
class TopSongsTest {

    @Test
    fun topListsThePlaylistAndASongOpensTheVideoScreen() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.top)

        // shownOrNull gives null while the list is absent or hidden, and the elvis turns that into
        // 0, so the wait keeps polling instead of throwing.
        AppHarness.waitUntil("the top songs are listed") {
            AppHarness.fragment<TopSongsFragment>() != null &&
                ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) > 1
        }
        val list = AppHarness.find(R.id.rvItemList) as RecyclerView
        // Rows are read by child index, so the first child must be the first song; its number is
        // padded to two digits.
        assertEquals("01", list.getChildAt(0).findViewById<TextView>(R.id.tvNumSong)!!.text.toString())
        assertEquals("Canción 1 (Ciudad de México)", list.getChildAt(0).findViewById<TextView>(R.id.tvTitleSong)!!.text.toString())
        assertEquals("Canción 2 (Ciudad de México)", list.getChildAt(1).findViewById<TextView>(R.id.tvTitleSong)!!.text.toString())

        AppHarness.click(list.getChildAt(0))
        AppHarness.waitUntil("the video screen opens") { AppHarness.current() is CustomViewYoutubeActivity }
        val player = AppHarness.find(R.id.youtube_player_view) as WebView
        // The WebView shadow records the last address passed to loadUrl, so this reads what the
        // video screen loaded without any network.
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", shadowOf(player).lastLoadedUrl)
    }
}
