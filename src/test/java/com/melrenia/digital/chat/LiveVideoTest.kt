/*
 * Drives a signed-in user from home into station 1's profile, its live banner, the live player and
 * the live chat that LiveFragment hosts as a child, then back out. Room 1's Firestore messages are
 * written before the app starts, so the live chat opens on an existing history. The checks go from
 * the player's stream and state and the paused radio to the viewer count the API server reports.
 * They then cover a message sent and one received, a profile opened from the chat and closed
 * again, and the count falling to 0 once the live is left.
 */
package com.melrenia.digital.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.chat.ChatSteps.arrives
import com.melrenia.digital.chat.ChatSteps.listedMessages
import com.melrenia.digital.chat.ChatSteps.post
import com.melrenia.digital.chat.ChatSteps.receivedRows
import com.melrenia.digital.chat.ChatSteps.stored
import com.melrenia.digital.listening.Listening
import com.melrenia.digital.ui.chatroom_live.ChatRoomLiveFragment
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.live.LiveFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.player.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A station's live video from its profile, with the viewer count and the live chat; leaving it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveVideoTest {

    @Test
    fun liveVideoPlaysCountsTheViewerAndChats() {
        // The room's latest 20 messages hold an image among texts: the live chat, text only, pages past it.
        val start = System.currentTimeMillis() - 3_600_000
        // The texts span start to start + 19000 ms, one second apart, starting an hour before the
        // test runs.
        for (n in 0 until 20) arrives(1, 1, "ana", "Mensaje $n", ts = (start + n * 1000).toString())
        // The image's timestamp, start + 30000, is later than every text's, so it is the newest of
        // the 21 messages.
        arrives(1, 1, "ana", "", "image", "${Listening.base}/static/img/chat-2.png", (start + 30_000).toString())
        Listening.startHome()
        AppHarness.signIn("diego@example.com")
        val list = AppHarness.find(R.id.rvStations) as RecyclerView
        val stations = (list.adapter as StationsAdapter).stationList
        val cdmx = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.isShown && stations[list.getChildAdapterPosition(it) % stations.size].idPlaza == 1 }
        AppHarness.click(cdmx.findViewById<View>(R.id.ivStationLogo)!!)
        // The live banner is shown only for a station on air, so its presence is the signal to
        // continue.
        AppHarness.waitUntil("the station, on air live") { AppHarness.fragment<StationsFragment>() != null && shownOrNull(R.id.cardLiveBanner) != null }
        AppHarness.click(AppHarness.find(R.id.cardLiveBanner))

        // The live video plays the stream that the lives list names, the radio pauses, the viewer is counted.
        AppHarness.waitUntil("the live plays with one viewer") {
            // The player stays null until the view is bound, so every step is null-safe and the
            // wait just retries.
            val player = (shownOrNull(R.id.playerView) as StyledPlayerView?)?.player
            // The count is compared as exact text, so "1" must be the whole content of the view.
            player?.playbackState == Player.STATE_READY && player.isPlaying && (shownOrNull(R.id.tvUsersCount) as TextView?)?.text == "1"
        }
        val player = (AppHarness.find(R.id.playerView) as StyledPlayerView).player!!
        assertEquals("${Listening.base}/static/live/live-1.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(null, player.playerError)
        // The comparison with true makes a null value fail the assertion, not just false.
        assertTrue(AudioPlayer.isPaused.value == true)
        // Reads the server's own count as diego through the API, matching the JSON field as a
        // substring.
        assertTrue(post("lives/getLiveUserCount?idPlaza=1", "uid-diego").contains("\"currentUsers\":1"))

        AppHarness.waitUntil("the live chat") { AppHarness.fragment<ChatRoomLiveFragment>() != null && shownOrNull(R.id.et_message) != null }
        (AppHarness.find(R.id.et_message) as EditText).setText("¡Saludos desde el en vivo!")
        AppHarness.click(AppHarness.find(R.id.btn_send))
        // The sent text must reach Firestore room 1 under user id 4 before the list is checked.
        AppHarness.waitUntil("the message is stored") { stored(1).any { it.idUser == 4 && it.message == "¡Saludos desde el en vivo!" } }
        AppHarness.waitUntil("the message is listed") { "¡Saludos desde el en vivo!" in listedTexts() }
        AppHarness.screenshot("live-video")

        // Ana's photo opens her profile over the live; back, one live chat lists the room again.
        arrives(1, 1, "ana", "¡Hola desde Coyoacán!")
        AppHarness.waitUntil("ana's message") { "¡Hola desde Coyoacán!" in listedTexts() }
        // receivedRows keeps only rows that have a report button, so the first is another user's
        // message, here Ana's newest.
        AppHarness.click(receivedRows().first().findViewById<View>(R.id.ivProfile)!!)
        AppHarness.waitUntil("ana's profile") { AppHarness.fragment<ExternalProfileFragment>() != null }
        AppHarness.back()
        AppHarness.waitUntil("the live chat again") { AppHarness.fragment<ChatRoomLiveFragment>() != null && receivedRows().isNotEmpty() }
        // Exactly one live chat fragment must remain after returning from the profile, so coming
        // back adds no second copy.
        assertEquals(1, AppHarness.fragment<LiveFragment>()!!.childFragmentManager.fragments.count { it is ChatRoomLiveFragment })

        AppHarness.click(AppHarness.fragment<LiveFragment>()!!.requireView().findViewById<View>(R.id.btnBack)!!)
        // The count drop reaches the server after the fragment goes, so both conditions are polled
        // together.
        AppHarness.waitUntil("left the live") {
            AppHarness.fragment<LiveFragment>() == null && post("lives/getLiveUserCount?idPlaza=1", "uid-diego").contains("\"currentUsers\":0")
        }
    }

    /**
     * Keeps the list's newest-first order.
     */
    private fun listedTexts(): List<String> = listedMessages().map { it.message }
}
