/*
 * Toggles playback of one favorite episode through the shared AudioPlayer state. play() first asks
 * the fragment's dao for a download record matching the episode's media URL, then switches to the
 * main dispatcher to pause, stream or play the file offline. Both play paths assign every player
 * field before the play call and store the episode in OngoingDownloads.currentEpisode. Each path
 * ends by refreshing the fragment's episodesAdapter.
 */
package com.melrenia.digital.ui.profile.favorites

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class FavoritesEpisodePlayback(
  private val fragment: FavoritesFragment,
  private val episode: Episode
) {

  // Pauses the episode if it is the one playing, otherwise plays it (offline when downloaded).
  suspend fun play() {
    // The lookup runs on the caller's dispatcher, before the switch to Main; a null result selects
    // streaming.
    val downloadedEpisode = fragment.dao.getDownloadByUrl(episode.mediaContent)
    withContext(Dispatchers.Main) {
      // Backslashes are stripped from both ids before comparing. Only a playing current
      // episode is paused; a paused or different episode starts playback.
      if (episode.mediaPlayer.replace("\\", "").equals(AudioPlayer.idEpisode?.replace("\\", "")) && AudioPlayer.isPaused.value != true) {
        AudioPlayer.pause()
      } else {
        if (downloadedEpisode == null) {
          AudioPlayer.audioURI = episode.mediaContent.replace("\\", "")
          AudioPlayer.audioImageUrl = episode.itunesImage.replace("\\", "")
          AudioPlayer.audioTitle = episode.episodeTitle
          AudioPlayer.audioSubtitle = episode.podcastTitle
          // Durations are scaled by 1000, so an episode duration of 90 becomes 90000.
          AudioPlayer.audioDuration = episode.duration * 1000
          AudioPlayer.frequency = episode.transmission
          // Stays null when the station list is null or no station has priority 1.
          AudioPlayer.stationLocationName = StationsData.stationsList?.find { it.priority == 1 }?.name
          AudioPlayer.stationName = null
          AudioPlayer.idPodcast = episode.idPodcast
          AudioPlayer.idEpisode = episode.mediaPlayer
          AudioPlayer.episodeInfo = episode
          AudioPlayer.playPodcast(false)
          // The streamed episode is recorded as current too, with an empty station name when no
          // priority-1 station was found.
          OngoingDownloads.currentEpisode = DownloadedEpisode(
            guid = episode.id,
            contentUrl = AudioPlayer.audioURI!!,
            stationName = AudioPlayer.stationLocationName ?: "",
            idPodcast = episode.idPodcast,
            episodeName = episode.episodeTitle,
            podcastName = episode.podcastTitle,
            mediaPlayer = episode.mediaPlayer,
            pubDate = episode.pubDate,
            summary = episode.description,
            duration = episode.duration * 1000,
            imageUrl = AudioPlayer.audioImageUrl!!
          )
          // Suspends for 200 ms without blocking the main thread, so the adapter refresh below
          // runs after that gap.
          delay(200)
        } else {
          // The stored record supplies URI, image, titles, duration and station, while frequency,
          // ids and episodeInfo still come from the episode.
          OngoingDownloads.currentEpisode = downloadedEpisode
          AudioPlayer.audioURI = downloadedEpisode.audioUri
          AudioPlayer.audioImageUrl = downloadedEpisode.imageUrl
          AudioPlayer.audioTitle = downloadedEpisode.episodeName
          AudioPlayer.audioSubtitle = downloadedEpisode.podcastName
          AudioPlayer.audioDuration = downloadedEpisode.duration * 1000
          AudioPlayer.frequency = episode.transmission
          AudioPlayer.stationLocationName = downloadedEpisode.stationName
          AudioPlayer.stationName = null
          AudioPlayer.idPodcast = episode.idPodcast
          AudioPlayer.idEpisode = episode.mediaPlayer
          AudioPlayer.episodeInfo = episode
          AudioPlayer.playOfflinePodcast(false)

          delay(200)
        }
      }

      // Runs after a pause as well as after either play path, rebinding every row.
      fragment.episodesAdapter.notifyDataSetChanged()
    }
  }

}
