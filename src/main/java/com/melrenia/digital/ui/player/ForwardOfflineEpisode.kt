/*
 * Skips offline playback forward by 20 * 1000 on the player's position scale. It looks up the
 * current episode's download by content URL. If one exists, it points the shared player at the
 * stored audio, restarts offline playback and seeks ahead. Otherwise it shows the no-connection
 * dialog and pauses. The lookup runs on the caller's context, and player changes run on the main
 * thread.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerFragment.forwardOfflineEpisode() {
    val database = DownloadsDatabase.getInstance(requireContext())
    val episodeDao = database.downloadsDao
    val episode = episodeDao.getDownloadByUrl(OngoingDownloads.currentEpisode?.contentUrl ?: "")
    if (episode != null) {
        withContext(Dispatchers.Main) {
            // Read before the source is switched, so the old position is kept; a null value counts
            // as 0.
            var currentPosition = AudioPlayer.currentPosition.value ?: 0
            OngoingDownloads.currentEpisode?.audioUri = episode.audioUri
            AudioPlayer.audioURI = episode.audioUri
            AudioPlayer.playerType = PlayerTypes.PODCAST_OFFLINE
            AudioPlayer.playOfflinePodcast(false)
            // Adds 20000 to the saved position, so 5000 becomes 25000.
            currentPosition += 20 * 1000
            AudioPlayer.seekWhenReady(currentPosition)
        }
    } else {
        withContext(Dispatchers.Main) {
            showNoConnectionDialog()
            AudioPlayer.pause()
        }
    }
}
