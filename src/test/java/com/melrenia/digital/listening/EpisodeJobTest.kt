package com.melrenia.digital.listening

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.playedUrl
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 21 (a podcast episode from home's list) and job 19's skips back and forward. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EpisodeJobTest {

    private fun playingEpisode(url: String) = AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE &&
        AudioPlayer.audioURI == url && AudioPlayer.playerState.value == 203 && playedUrl(url)

    @Test
    fun episodeFromHomeListWithSeekAndSkips() {
        startHome()
        val item = Listening.firstItem(R.id.rvEpisodes)
        val list = AppHarness.find(R.id.rvEpisodes) as RecyclerView
        val episode = (list.adapter as EpisodesAdapter).let { it.episodesList[list.getChildAdapterPosition(item) % it.episodesList.size] }
        AppHarness.click(item.findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the episode plays") { playingEpisode("$base/static/audio/${episode.id}.wav") }
        AppHarness.waitUntil("the mini player shows it") { (viewOf<PlayerBarFragment>(R.id.tvTitle) as TextView).text.isNotEmpty() }
        AppHarness.screenshot("listening-episode")

        AppHarness.click(viewOf<PlayerBarFragment>(R.id.ivBackground))
        AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }
        val before = AudioPlayer.currentPosition.value!!
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnForward))
        AppHarness.waitUntil("20 s forward") { AudioPlayer.currentPosition.value!! >= before + 20_000 }
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnBackward))
        AppHarness.waitUntil("20 s back") { AudioPlayer.currentPosition.value!! < before + 20_000 }
    }
}
