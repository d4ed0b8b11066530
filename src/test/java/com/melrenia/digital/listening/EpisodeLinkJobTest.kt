/*
 * Opens episode links built by episodeLink, first as the launch intent and then through
 * AppHarness.openLink while the app runs. In each case playerPlays must see the full player show
 * the episode's title while the audio player plays that episode's .wav address. The link's url
 * parameter is the Base64 of the episode's key path on the same host as base, encoded with NO_WRAP
 * so that no line break enters the query.
 */
package com.melrenia.digital.listening

import android.util.Base64
import android.widget.TextView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.R
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * An episode played from its shared link (/episode/?podcast=<id>&url=<Base64 of the episode's key>): the
 * link starts the app (cold start), and a second one arrives while the app runs; each opens the full
 * player on the linked episode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EpisodeLinkJobTest {

    private fun episodeLink(podcast: Int, guid: String) = "https://ondaazul.localhost/episode/?podcast=$podcast&url=" +
        Base64.encodeToString("$base/static/episode/$guid".toByteArray(), Base64.NO_WRAP)

    /**
     * The title view must be shown, not only present, and the expected audio address is built from
     * the same guid as the link, so a link resolved to another episode fails.
     */
    private fun playerPlays(title: String, guid: String) =
        (AppHarness.fragment<PlayerFragment>()?.view?.findViewById<TextView>(R.id.tvTitle))?.let { it.isShown && it.text == title } == true &&
            AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && AudioPlayer.audioURI == "$base/static/audio/$guid.wav" &&
            AudioPlayer.playerState.value == 203

    @Test
    fun episodeLinksFromAColdStartAndWhileRunning() {
        AppHarness.start { launchIntent = link(episodeLink(2, "p2e1")) }
        AppHarness.waitUntil("the player plays the linked episode") { playerPlays("Rock en Español – Episodio 1", "p2e1") }
        // On a cold start the consent dialog appears over the player; it has to be accepted before
        // back can reach home.
        AppHarness.waitUntil("the first-run consent dialog over it") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.back()
        AppHarness.waitUntil("home, the player closed") { AppHarness.fragment<PlayerFragment>() == null }

        // The second link, to another podcast, must replace the playing episode without the app
        // starting again.
        AppHarness.openLink(episodeLink(3, "p3e2"))
        AppHarness.waitUntil("the player plays the second linked episode") { playerPlays("Charlas de Tarde – Episodio 2", "p3e2") }
        AppHarness.screenshot("listening-episode-link")
    }
}
