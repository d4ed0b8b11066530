/*
 * Drives the app under Robolectric the way a listener would: home starts the first live station,
 * the mini player pauses and resumes it, a second station is opened from the home list and paused
 * on its screen, the full player is opened and closed, and the screen steps to the next station.
 * Each step clicks a view and then polls AppHarness.waitUntil on the shared AudioPlayer state and
 * on the titles of the player notification's actions. The steps must run in this order because
 * each one starts from the screen the previous step left.
 */
package com.melrenia.digital.listening

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.R
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.playedUrl
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.ui.player.HistoryFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A live station from the home carousel, the mini player and the stations screen, with PlayerService's notification. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveStationJobTest {

    /**
     * Playing means the player state equals 203 and the player is not paused. It is a getter, so
     * each waitUntil poll reads fresh values.
     */
    private val playing get() = AudioPlayer.playerState.value == 203 && AudioPlayer.isPaused.value == false
    /**
     * Reads the notification with id 808 through Robolectric's shadow NotificationManager and
     * returns its action titles. A missing notification, or one without actions, gives an empty
     * list, so the "in" checks stay false until the notification is posted.
     */
    private fun notificationActions(): List<String> =
        shadowOf(AppHarness.app.getSystemService(NotificationManager::class.java)).getNotification(808)
            ?.actions?.map { it.title.toString() } ?: emptyList()

    @Test
    fun liveStationFromHomeMiniPlayerAndStationsScreen() {
        startHome()
        // Home plays the first station on start, through PlayerService's notification and media session.
        AppHarness.waitUntil("the first station plays") { playing && "Pausar" in notificationActions() }
        assertTrue(playedUrl("$base/triton/ONDAAZULCDMXAAC"))
        val bar = viewOf<PlayerBarFragment>(R.id.tvTitle) as android.widget.TextView
        assertTrue(bar.text.contains("101.3 FM"))

        // The same button toggles the player: the first click pauses and the second resumes. The
        // notification action flips between the pause and play labels with it.
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.btnPlayPause))
        AppHarness.waitUntil("the mini player pauses it") { AudioPlayer.isPaused.value == true && "Reproducir" in notificationActions() }
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.btnPlayPause))
        AppHarness.waitUntil("and plays it again") { playing && "Pausar" in notificationActions() }

        val list = AppHarness.find(R.id.rvStations) as RecyclerView
        // Takes the first visible carousel row whose station has idPlaza 3. The adapter position
        // is reduced modulo 3 before indexing stationList, so a row at position 4 reads
        // stationList[1].
        val monterrey = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.isShown && (list.adapter as com.melrenia.digital.adapter.home.StationsAdapter).stationList[list.getChildAdapterPosition(it) % 3].idPlaza == 3 }
        AppHarness.click(monterrey.findViewById<View>(R.id.ivStationLogo)!!)
        // The station screen has to be shown and playing before the played URL is checked.
        AppHarness.waitUntil("the station screen plays the tapped station") { AppHarness.fragment<StationsFragment>() != null && playing }
        assertTrue(playedUrl("$base/triton/ONDAAZULMTYAAC"))
        AppHarness.screenshot("listening-station")

        // Pauses with the station screen's own button, so the full player is opened from a paused
        // state.
        AppHarness.click(viewOf<StationsFragment>(R.id.btnPlayPause))
        AppHarness.waitUntil("the station screen pauses it") { AudioPlayer.isPaused.value == true }

        // The full player over the station screen and back; the next station then shows its tabs.
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.ivBackground))
        AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }
        AppHarness.back()
        // Waits for the full player to be gone and for btnNext to be shown, so the next click
        // lands on the station screen.
        AppHarness.waitUntil("the station screen again") { AppHarness.fragment<PlayerFragment>() == null && shownOrNull(R.id.btnNext) != null }
        AppHarness.click(viewOf<StationsFragment>(R.id.btnNext))
        // The station screen must show the expected city label and at least one tab. The tab count
        // falls back to 0 while the TabLayout is missing, so the wait keeps polling.
        AppHarness.waitUntil("the next station with its tabs") {
            val profile = AppHarness.fragment<StationsFragment>()?.view
            profile?.findViewById<TextView>(R.id.btnCity)?.text?.toString() == "Onda Azul Ciudad de México" &&
                (profile.findViewById<TabLayout>(R.id.tlTabs)?.tabCount ?: 0) > 0
        }
    }
}
