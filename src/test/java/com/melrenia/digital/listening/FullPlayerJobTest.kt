/*
 * Plays the first station from home, signs in and opens the full player, then tries its buttons in
 * turn: options, share, program history and chat. Share is checked through
 * AppHarness.outsideIntents, which holds the intents that leave the app. shared() unwraps the
 * EXTRA_INTENT inside the last of them to read the shared text. Each step leaves the full player
 * on screen for the next one: the options panel is closed with its button, and history is left
 * with back.
 */
package com.melrenia.digital.listening

import com.melrenia.digital.AppHarness.shownOrNull
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.ui.player.HistoryFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The full player's options, share, history and chat for a live station. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullPlayerJobTest {

    /**
     * Both the state and the pause flag must hold, so a paused station does not count as playing.
     */
    private val playing get() = AudioPlayer.playerState.value == 203 && AudioPlayer.isPaused.value == false
    @Test
    fun fullPlayerOptionsShareHistoryAndChat() {
        startHome()
        AppHarness.waitUntil("the first station plays") { playing && AudioPlayer.stationName == "ONDAAZULCDMX" }
        AppHarness.signIn("diego@example.com")
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.ivBackground))
        AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }

        AppHarness.click(viewOf<PlayerFragment>(R.id.btnOptions))
        assertTrue(AppHarness.find(R.id.tvStationProfile).isShown)
        AppHarness.click(AppHarness.find(R.id.btnClose))
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnShare))
        // The share sheet counts as open once an intent has left the app.
        AppHarness.waitUntil("the share sheet") { AppHarness.outsideIntents.isNotEmpty() }
        assertEquals("https://www.ondaazul.localhost/plaza/cdmx/", shared())

        // Program history: the station's programs before, now and next (the day's first program has
        // none before it, its last none after it).
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnHistory))
        // Either list may be empty, as at the day's first or last program, so the item counts of
        // both are summed and must be above zero; a hidden list counts as 0.
        AppHarness.waitUntil("the history of the station") {
            AppHarness.fragment<HistoryFragment>() != null &&
                listOf(R.id.rvPrevious, R.id.rvNext).sumOf { (shownOrNull(it) as RecyclerView?)?.adapter?.itemCount ?: 0 } > 0
        }
        AppHarness.screenshot("listening-history")
        AppHarness.back()

        AppHarness.click(viewOf<PlayerFragment>(R.id.btnChat))
        AppHarness.waitUntil("the station's chat room") { AppHarness.fragment<com.melrenia.digital.ui.chatroom.ChatRoomFragment>() != null }
    }

    /**
     * removeLastOrNull takes the captured intent off the list, so a later check sees only new
     * ones; this typed getParcelableExtra needs API 33 or later.
     */
    private fun shared(): String? = AppHarness.outsideIntents.removeLastOrNull()
        ?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)
}
