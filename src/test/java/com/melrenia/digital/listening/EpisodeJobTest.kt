/*
 * Checks episode playback from home's list and the full player's controls. playingEpisode joins
 * four conditions: the online podcast type, the expected address, state 203, and that address
 * having reached the media player. openFullPlayer goes from the mini player's background to
 * PlayerFragment; the favourite helpers read the checkbox and the options panel's text. The second
 * test shows that a favourite tap while signed out leads to sign-in and leaves the box unchecked.
 * It then signs in and checks that the server's answer keeps the favourite after the player is
 * closed and opened again.
 */
package com.melrenia.digital.listening

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.CheckBox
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
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A podcast episode from home's list, and the full player on an episode: seek, skips, favourite. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EpisodeJobTest {

    /**
     * Both the player's own audioURI and the recorded media source are compared, so an address set
     * on the player but never handed to the media player fails the check.
     */
    private fun playingEpisode(url: String) = AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE &&
        AudioPlayer.audioURI == url && AudioPlayer.playerState.value == 203 && playedUrl(url)

    private fun openFullPlayer() {
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.ivBackground))
        AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }
    }

    private fun favourite() = viewOf<PlayerFragment>(R.id.cbFavorite) as CheckBox

    /** The options panel's favourite entry, which the server's answers set. */
    private fun favouriteOption() = (viewOf<PlayerFragment>(R.id.tvFavorite) as TextView).text.toString()
    /**
     * A getter, so the string is looked up at each use rather than when the test object is built.
     */
    private val removeText get() = AppHarness.app.getString(R.string.remove_from_favorites)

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

        openFullPlayer()
        // The position is read before the skip so the checks are relative; from 5 000 ms, forward
        // must reach at least 25 000 ms.
        val before = AudioPlayer.currentPosition.value!!
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnForward))
        AppHarness.waitUntil("20 s forward") { AudioPlayer.currentPosition.value!! >= before + 20_000 }
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnBackward))
        // Back is only required to drop below before + 20 000, not to return to before exactly, so
        // playback moving on in between does not fail it.
        AppHarness.waitUntil("20 s back") { AudioPlayer.currentPosition.value!! < before + 20_000 }

        // A tap halfway along the progress bar seeks to the middle of the 60 s episode.
        val bar = viewOf<PlayerFragment>(R.id.sbProgress)
        // Down and up share one down time, with the up 50 ms later at the same point, so the bar
        // receives a single tap at its centre.
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.width / 2f, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.width / 2f, bar.height / 2f, 0))
        // Half of the 60 s episode is 30 000 ms; the range 28 000 to 40 000 leaves room for the
        // bar's padding and for playback that goes on after the seek.
        AppHarness.waitUntil("the middle of the episode") { AudioPlayer.currentPosition.value!! in 28_000..40_000 }
    }

    @Test
    fun favouriteInFullPlayerAsksToSignInThenIsKept() {
        startHome()
        AppHarness.click(Listening.firstItem(R.id.rvEpisodes).findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the episode plays") { AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && AudioPlayer.playerState.value == 203 }
        openFullPlayer()
        AppHarness.click(favourite())
        AppHarness.waitUntil("signed out, favourite asks to sign in") { AppHarness.current() is LoginSocialActivity }
        AppHarness.back()
        // Back from sign-in, the box must still be unchecked, so a tap made while signed out marks
        // no favourite.
        assertFalse(favourite().isChecked)

        // The second back closes the full player, so signing in happens from home.
        AppHarness.back()
        AppHarness.signIn("diego@example.com")
        openFullPlayer()
        // As a person would, the tap waits for the screen's own favourites list: its answer sets the box too.
        AppHarness.waitUntil("the user's favourites are read") { AppHarness.fragment<PlayerFragment>()!!.viewModel.userFavoritesLiveData.value != null }
        AppHarness.click(favourite())
        // Both the box and the options text must show the favourite; the text becomes the
        // remove-from-favourites string once the server has answered.
        AppHarness.waitUntil("the server's answer keeps the box checked") { favourite().isChecked && favouriteOption() == removeText }
        AppHarness.back()
        AppHarness.waitUntil("the player closes") { AppHarness.fragment<PlayerFragment>() == null }
        openFullPlayer()
        // The earlier PlayerFragment is gone, so the checked state here can only come from reading
        // the favourites again.
        AppHarness.waitUntil("opened again, the box reads the favourite back from the server") { favourite().isChecked && favouriteOption() == removeText }
        AppHarness.screenshot("listening-player-favourite")
    }
}
