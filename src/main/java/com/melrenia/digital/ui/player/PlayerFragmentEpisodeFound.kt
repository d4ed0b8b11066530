package com.melrenia.digital.ui.player

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer

/**
 * Callable wrapper that switches playback to the downloaded file of the current episode, at the
 * same position.
 */
class PlayerFragmentEpisodeFound(private val episode: DownloadedEpisode) {

    operator fun invoke() {
        val currentPosition = AudioPlayer.currentPosition.value ?: 0
        OngoingDownloads.currentEpisode?.audioUri = episode.audioUri
        AudioPlayer.audioURI = episode.audioUri
        AudioPlayer.playerType = PlayerTypes.PODCAST_OFFLINE
        AudioPlayer.playOfflinePodcast(false)
        AudioPlayer.seekWhenReady(currentPosition)
    }
}
