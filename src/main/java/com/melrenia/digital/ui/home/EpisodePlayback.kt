/*
 * Pauses or starts an episode from the home screen by writing its metadata into the shared
 * AudioPlayer object, then refreshing the episode and station lists. When a downloaded copy is
 * passed, it is played offline from its stored URI. Otherwise the stream URL from the episode is
 * played, and an equivalent DownloadedEpisode record is stored in OngoingDownloads. Being a
 * suspend function lets each start path wait briefly before the lists redraw.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.playEpisode(episode: Episode, downloadedEpisode: DownloadedEpisode?) {
    // Tapping the loaded episode while it is not paused pauses it, and a null paused state counts
    // as playing. Backslashes are removed from both ids before the comparison.
    if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") &&
        AudioPlayer.isPaused().value?.equals(true) != true
    ) {
        // The pause path refreshes only the episode list; the station adapter is not notified
        // here.
        AudioPlayer.pause()
        episodesAdapter.notifyDataSetChanged()
    } else {
        if (downloadedEpisode != null) {
            OngoingDownloads.currentEpisode = downloadedEpisode
            AudioPlayer.apply {
                this.audioURI = downloadedEpisode.audioUri
                this.audioImageUrl = downloadedEpisode.imageUrl
                this.audioTitle = downloadedEpisode.episodeName
                this.audioSubtitle = downloadedEpisode.podcastName
                // The duration is multiplied by 1000 before it reaches the player, so a value of
                // 90 becomes 90000.
                this.audioDuration = downloadedEpisode.duration * 1000
                this.stationLocationName = downloadedEpisode.stationName
                this.frequency = episode.transmission
                // On both start paths stationName is set to null, while stationLocationName holds
                // the label for the episode.
                this.stationName = null
                this.idPodcast = episode.idPodcast
                this.idEpisode = episode.mediaPlayer
                this.episodeInfo = episode
                this.playOfflinePodcast(false)
            }
            delay(200L)
        } else {
            AudioPlayer.apply {
                this.audioURI = episode.mediaContent.replace("\\", "")
                this.audioImageUrl = episode.itunesImage.replace("\\", "")
                this.audioTitle = episode.episodeTitle
                this.audioSubtitle = episode.podcastTitle
                this.audioDuration = episode.duration * 1000
                this.frequency = episode.transmission
                // This assumes the slider list is not empty. An empty list throws here.
                this.stationLocationName = sliderStations[0].name
                this.stationName = null
                this.idPodcast = episode.idPodcast
                this.idEpisode = episode.mediaPlayer
                this.episodeInfo = episode
                this.playPodcast(false)
            }
            // The record is built after playPodcast and copies the URI, image and station label
            // just assigned to AudioPlayer, so the !! checks see those values.
            OngoingDownloads.currentEpisode =
                DownloadedEpisode(
                    guid = episode.id,
                    contentUrl = AudioPlayer.audioURI!!,
                    stationName = AudioPlayer.stationLocationName!!,
                    idPodcast = episode.idPodcast,
                    podcastName = episode.podcastTitle,
                    episodeName = episode.episodeTitle,
                    mediaPlayer = episode.mediaPlayer,
                    pubDate = episode.pubDate,
                    summary = episode.description,
                    duration = episode.duration * 1000,
                    imageUrl = AudioPlayer.audioImageUrl!!
                )
            delay(200)
        }
        // Both start paths end with these refreshes, so the play state shown in both lists follows
        // the new episode.
        episodesAdapter.notifyDataSetChanged()
        notifyStationAdapterChanges()
    }
}
