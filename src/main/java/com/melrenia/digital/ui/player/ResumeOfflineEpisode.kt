/*
 * Switches the shared player to an already-downloaded copy of the episode and keeps the listener's
 * place. It does so by restarting offline playback and seeking back to the captured position.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer

internal fun PlayerFragment.resumeOfflineEpisode(episode: DownloadedEpisode) {
    // Captured before the switch; a null value counts as 0, so playback then starts at the
    // beginning.
    val currentPosition = AudioPlayer.currentPosition.value ?: 0
    OngoingDownloads.currentEpisode?.audioUri = episode.audioUri
    AudioPlayer.audioURI = episode.audioUri
    AudioPlayer.playerType = PlayerTypes.PODCAST_OFFLINE
    AudioPlayer.playOfflinePodcast(false)
    AudioPlayer.seekWhenReady(currentPosition)
}
