/*
 * Runs one episode through the whole download path against the shadow of the system
 * DownloadManager. The full player queues a request, and cancelling it must remove it again. A
 * second request is finished by hand: the test writes the destination file, marks the request
 * successful and broadcasts ACTION_DOWNLOAD_COMPLETE. The app's DownloadsDatabase is then polled
 * as proof of storage. Playback from home must switch to the offline file, and the long-press
 * delete must remove both the row and the file. The order matters, because each wait depends on
 * state that the step before it left.
 */
package com.melrenia.digital.listening

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import com.melrenia.digital.room.DownloadsDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.util.DataSource
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Download an episode from the full player (cancelled once), play it offline from home's list, delete it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadJobTest {

    @Test
    fun downloadCancelPlayOfflineAndDelete() {
        startHome()
        AppHarness.signIn("diego@example.com")
        val item = Listening.firstItem(R.id.rvEpisodes)
        val list = AppHarness.find(R.id.rvEpisodes) as RecyclerView
        // The adapter position is taken modulo the list size, so a position past the end maps back
        // into the list; for example, position 7 of a 5-episode list gives episode index 2.
        val episode = (list.adapter as EpisodesAdapter).let { it.episodesList[list.getChildAdapterPosition(item) % it.episodesList.size] }
        AppHarness.click(item.findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the episode plays") { AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && AudioPlayer.playerState.value == 203 }
        AppHarness.click(viewOf<PlayerBarFragment>(R.id.ivBackground))
        AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }

        // Cancelled while it runs, the download leaves the system's queue and the button comes back.
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnDownload))
        // The shadow counts the requests the app has queued, so the test can see the app's enqueue
        // and remove calls.
        val downloads = shadowOf(AppHarness.app.getSystemService(DownloadManager::class.java))
        AppHarness.waitUntil("the download runs") { downloads.requestCount == 1 && viewOf<PlayerFragment>(R.id.btnCancel).isShown }
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnCancel))
        // A request count back at 0 shows that the cancel removed the request from the queue, and
        // did not only swap the button back.
        AppHarness.waitUntil("the download is cancelled") { downloads.requestCount == 0 && viewOf<PlayerFragment>(R.id.btnDownload).isShown }

        AppHarness.click(viewOf<PlayerFragment>(R.id.btnDownload))
        AppHarness.waitUntil("the download is queued") { downloads.requestCount == 1 }
        // The test does not know the request id, so it probes ids 0 to 4 for the queued request;
        // first throws if none of them holds it.
        val id = (0L..4L).first { downloads.getRequest(it) != null }
        val request = downloads.getRequest(id)
        assertEquals("$base/static/audio/${episode.id}.wav", shadowOf(request).uri.toString())
        AppHarness.screenshot("listening-downloading")

        // The host's download finishes: the file is written and the system announces it.
        File(shadowOf(request).destination.path!!).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        // The status is set before the broadcast, so the request already reads as finished when
        // the completion is handled.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        AppHarness.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // runBlocking runs the suspending DAO lookup inside the polling lambda; the stored row is
        // looked up by the episode's mediaContent, not by the download address.
        AppHarness.waitUntil("the download is stored") { DownloadsDatabase.getInstance(AppHarness.app).downloadsDao.let { dao -> runBlocking { dao.getDownloadByUrl(episode.mediaContent) } } != null }
        AppHarness.screenshot("listening-downloaded")

        // Tapped in the list, the playing episode pauses; tapped again, it is the stored copy that plays.
        AppHarness.back()
        // The same episode is still playing, so this first tap on its play button pauses it
        // instead of starting anything new.
        AppHarness.click(Listening.firstItem(R.id.rvEpisodes).findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the episode pauses") { AudioPlayer.isPaused.value == true }
        AppHarness.click(Listening.firstItem(R.id.rvEpisodes).findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the stored copy plays") {
            // AppHarness.played records the sources handed to the media player; its last entry
            // must equal the DataSource built from audioURI, which proves the stored file reached
            // the player and not only a field.
            AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE && AudioPlayer.playerState.value == 203 &&
                AppHarness.played.last() == DataSource.toDataSource(AppHarness.app, Uri.parse(AudioPlayer.audioURI))
        }
        // audioURI must be the file form of the very destination that was written above.
        assertEquals(Uri.fromFile(File(shadowOf(request).destination.path!!)).toString(), AudioPlayer.audioURI)

        // Deleted from the long-press menu, after its confirmation: the stored copy and its file are gone.
        Listening.firstItem(R.id.rvEpisodes).performLongClick()
        // The downloaded indicator shows the menu links the episode to its stored copy before the
        // delete is offered.
        AppHarness.waitUntil("the menu shows the episode as downloaded") { AppHarness.shownOrNull(R.id.downloaded_indicator) != null }
        AppHarness.click(AppHarness.find(R.id.download_container))
        AppHarness.waitUntil("the delete confirmation") { AppHarness.shownOrNull(R.id.btnNegative) != null }
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        // Both must be gone: the row looked up by mediaContent and the file at the request's
        // destination.
        AppHarness.waitUntil("the download is deleted") {
            DownloadsDatabase.getInstance(AppHarness.app).downloadsDao.let { dao -> runBlocking { dao.getDownloadByUrl(episode.mediaContent) } } == null &&
                !File(shadowOf(request).destination.path!!).exists()
        }
    }
}
