/*
 * Starts or pauses an episode from its play button. It pauses the episode if it is already
 * playing, plays the downloaded copy if one is given, and streams it otherwise. Each playing
 * branch fills the shared AudioPlayer fields, sets OngoingDownloads.currentEpisode and waits 200
 * ms. Every path ends by redrawing both of the fragment's adapters.
 */
package com.melrenia.digital.ui.episodes

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.delay

suspend fun playEpisodeFromButton(
    episodeToPlay: Episode,
    fragment: EpisodesFragment,
    downloadedEpisode: DownloadedEpisode?
) {
    // Backslashes are stripped from both ids before comparing with the player's current id.
    if (episodeToPlay.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused().value != true) {
        // A matching episode that is paused skips this branch and is set up and played again.
        AudioPlayer.pause()
    } else if (downloadedEpisode != null) {
        OngoingDownloads.currentEpisode = downloadedEpisode
        AudioPlayer.audioURI = downloadedEpisode.audioUri
        AudioPlayer.audioImageUrl = downloadedEpisode.imageUrl
        AudioPlayer.audioTitle = downloadedEpisode.episodeName
        AudioPlayer.audioSubtitle = downloadedEpisode.podcastName
        AudioPlayer.audioDuration = downloadedEpisode.duration * 1000
        // Unlike in playDownloadedEpisode, the frequency is the episode's transmission rather than
        // a station lookup.
        AudioPlayer.frequency = episodeToPlay.transmission
        AudioPlayer.stationLocationName = downloadedEpisode.stationName
        AudioPlayer.stationName = null
        AudioPlayer.idPodcast = episodeToPlay.idPodcast
        AudioPlayer.idEpisode = episodeToPlay.mediaPlayer
        AudioPlayer.episodeInfo = episodeToPlay
        AudioPlayer.playOfflinePodcast(false)

        delay(200)
    } else {
        // Backslashes are removed from the media and image URLs before they are used.
        AudioPlayer.audioURI = episodeToPlay.mediaContent.replace("\\", "")
        AudioPlayer.audioImageUrl = episodeToPlay.itunesImage.replace("\\", "")
        AudioPlayer.audioTitle = episodeToPlay.episodeTitle
        AudioPlayer.audioSubtitle = episodeToPlay.podcastTitle
        AudioPlayer.audioDuration = episodeToPlay.duration * 1000
        AudioPlayer.frequency = episodeToPlay.transmission
        // The location is the station with priority 1, or null if there is none or the list is
        // null.
        AudioPlayer.stationLocationName = StationsData.stationsList?.find { it.priority == 1 }?.name
        AudioPlayer.stationName = null
        AudioPlayer.idPodcast = episodeToPlay.idPodcast
        AudioPlayer.idEpisode = episodeToPlay.mediaPlayer
        AudioPlayer.episodeInfo = episodeToPlay
        AudioPlayer.playPodcast(false)

        // A DownloadedEpisode is built from the streamed episode so that currentEpisode is set on
        // this path too; the !! reads depend on the two fields assigned just above.
        OngoingDownloads.currentEpisode =
            DownloadedEpisode(
                guid = episodeToPlay.id,
                contentUrl = AudioPlayer.audioURI!!,
                stationName = AudioPlayer.stationLocationName ?: "",
                idPodcast = episodeToPlay.idPodcast,
                episodeName = episodeToPlay.episodeTitle,
                podcastName = episodeToPlay.podcastTitle,
                mediaPlayer = episodeToPlay.mediaPlayer,
                pubDate = episodeToPlay.pubDate,
                summary = episodeToPlay.description,
                duration = episodeToPlay.duration * 1000,
                imageUrl = AudioPlayer.audioImageUrl!!
            )
        delay(200)
    }

    fragment.expandableAdapters.notifyDataSetChanged()
    fragment.filteredAdapter.notifyDataSetChanged()
}
