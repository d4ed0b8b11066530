/*
 * Loads a downloaded episode into the shared AudioPlayer, or pauses it if it is already the one
 * playing, then redraws both of the fragment's episode adapters.
 */
package com.melrenia.digital.ui.episodes

import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.delay

/**
 * Tapping the episode that is already playing pauses it instead of restarting. Backslashes are
 * stripped from both ids before comparing with the player's id.
 */
suspend fun playDownloadedEpisode(episodeToPlay: DownloadedEpisode, fragment: EpisodesFragment) {
    // This is set before the pause check, so it changes even when the tap only pauses.
    OngoingDownloads.currentEpisode = episodeToPlay
    if (episodeToPlay.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused().value != true) {
        AudioPlayer.pause()
        fragment.expandableAdapters.notifyDataSetChanged()
        fragment.filteredAdapter.notifyDataSetChanged()
        return
    }
    AudioPlayer.audioURI = episodeToPlay.audioUri
    AudioPlayer.audioImageUrl = episodeToPlay.imageUrl
    AudioPlayer.audioTitle = episodeToPlay.episodeName
    AudioPlayer.audioSubtitle = episodeToPlay.podcastName
    // The stored duration is multiplied by 1000, so 90 becomes 90000.
    AudioPlayer.audioDuration = episodeToPlay.duration * 1000
    // The frequency comes from the station whose plazaName equals the episode's stationName; a
    // null list or no match gives an empty string.
    AudioPlayer.frequency = StationsData.stationsList?.find { it.plazaName == episodeToPlay.stationName }?.frecuency ?:""
    AudioPlayer.stationLocationName = episodeToPlay.stationName
    AudioPlayer.stationName = null
    AudioPlayer.idPodcast = episodeToPlay.idPodcast
    AudioPlayer.idEpisode = episodeToPlay.mediaPlayer
    AudioPlayer.playOfflinePodcast(false)

    // After playback starts, the redraw waits 200 ms, while the pause branch above redraws at
    // once.
    delay(200)
    fragment.expandableAdapters.notifyDataSetChanged()
    fragment.filteredAdapter.notifyDataSetChanged()
}
