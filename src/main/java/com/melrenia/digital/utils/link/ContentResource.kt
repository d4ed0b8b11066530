package com.melrenia.digital.utils.link

import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.mappers.downloadedEpisodeToEpisode
import com.melrenia.digital.utils.stations.StationsData

/**
 * The content a press-and-hold menu acts on (favourite, share, download).
 */
abstract class ContentResource {

    data class EpisodeContent(val episode: Episode) : ContentResource() {

        /**
         * The row stored for a new download of this episode; its duration is kept in milliseconds.
         */
        fun toDownload(): DownloadedEpisode = DownloadedEpisode(
            guid = episode.id,
            contentUrl = episode.clearMediaContent,
            stationName = episode.city,
            idPodcast = episode.idPodcast,
            podcastName = episode.podcastTitle,
            episodeName = episode.episodeTitle,
            mediaPlayer = episode.mediaPlayer,
            pubDate = episode.pubDate,
            summary = episode.description,
            duration = episode.duration * 1000,
            imageUrl = episode.clearItunesImage
        )

        companion object {
            fun toEpisode(downloadedEpisode: DownloadedEpisode): Episode = downloadedEpisodeToEpisode(
                downloadedEpisode,
                StationsData.getStationFrequencyByName(downloadedEpisode.stationName)
            )
        }
    }

    data class NewsContent(
        val id: Int,
        val titleRendered: String?,
        val link: String,
        val image: String,
        val date_gmt: String
    ) : ContentResource()

    data class InterviewContent(val interviewInfo: UserInterviewRequest) : ContentResource()

    data class EventContent(val eventInfo: UserEventRequest) : ContentResource()

    object Unknown : ContentResource()
}
