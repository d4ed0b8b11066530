/*
 * Starts playback of an episode from a station's episode list, or pauses it when that episode is
 * already the one playing. When a downloaded copy is given, its stored metadata fills the shared
 * AudioPlayer fields and the episode plays offline. Otherwise the episode's own fields fill those
 * fields, with backslashes stripped from the URLs, and the episode is streamed.
 * OngoingDownloads.currentEpisode is set on both paths: on the streaming path it gets a
 * DownloadedEpisode built from the same values.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.delay

internal suspend fun StationContentEpisodesFragment.playEpisode(
  item: Episode,
  downloadedEpisode: DownloadedEpisode?
) {
  // The id is matched both as stored and with backslashes stripped, so tapping the one already
  // playing pauses it and returns instead of restarting it; a null isPaused counts as playing.
  if ((item.mediaPlayer == AudioPlayer.idEpisode ||
      item.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode) &&
    AudioPlayer.isPaused.value != true
  ) {
    // After pausing, both adapters are refreshed so that each row can redraw its play or pause
    // state.
    AudioPlayer.pause()
    expandableAdapters.notifyDataSetChanged()
    filteredAdapter.notifyDataSetChanged()
    return
  }

  if (downloadedEpisode != null) {
    OngoingDownloads.currentEpisode = downloadedEpisode
    AudioPlayer.apply {
      audioURI = downloadedEpisode.audioUri

      audioImageUrl = downloadedEpisode.imageUrl
      audioTitle = downloadedEpisode.episodeName
      audioSubtitle = downloadedEpisode.podcastName
      // The stored duration is scaled by 1000 before the player gets it, so a duration of 90
      // becomes 90000.
      audioDuration = downloadedEpisode.duration * 1000
      frequency = item.transmission
      stationLocationName = downloadedEpisode.stationName
      stationName = null
      idPodcast = downloadedEpisode.idPodcast
      idEpisode = downloadedEpisode.mediaPlayer
    }
    AudioPlayer.playOfflinePodcast(false)
    delay(200)
  } else {
    AudioPlayer.apply {
      audioURI = item.mediaContent.replace("\\", "")
      audioImageUrl = item.itunesImage.replace("\\", "")
      audioTitle = item.episodeTitle
      audioSubtitle = item.podcastTitle
      audioDuration = item.duration * 1000
      frequency = item.transmission

      // This takes the name of the first station whose priority is 1. It throws if stationsList is
      // null or if no station has that priority.
      stationLocationName = (StationsData.stationsList!!.firstOrNull { it.priority == 1 })!!.name
      stationName = null
      idPodcast = item.idPodcast
      idEpisode = item.mediaPlayer
      episodeInfo = item
    }

    // currentEpisode is set after playback starts. It reads audioURI, stationLocationName and
    // audioImageUrl back from AudioPlayer, so these must stay assigned above.
    AudioPlayer.playPodcast(false)
    //emulate downloaded episode
    OngoingDownloads.currentEpisode = DownloadedEpisode(
      0,
      item.id,
      AudioPlayer.audioURI!!,
      AudioPlayer.stationLocationName!!,
      item.idPodcast,
      item.podcastTitle,
      item.episodeTitle,
      item.mediaPlayer,
      item.pubDate,
      item.description,
      item.duration * 1000,
      AudioPlayer.audioImageUrl!!,
    )
    delay(200)
  }
  // Both play paths end here after the 200 ms suspension, so the rows are redrawn only once the
  // new episode's fields are set.
  expandableAdapters.notifyDataSetChanged()
 filteredAdapter.notifyDataSetChanged()
}
