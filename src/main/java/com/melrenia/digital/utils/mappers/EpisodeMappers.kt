package com.melrenia.digital.utils.mappers

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode

/**
 * The episode a download was made from, with the frequency of its station as transmission. The
 * stored duration is in milliseconds; Episode holds seconds.
 */
fun downloadedEpisodeToEpisode(downloadedEpisode: DownloadedEpisode, frequency: String): Episode =
    with(downloadedEpisode) {
        Episode(
            idPodcast = idPodcast,
            podcastTitle = podcastName,
            episodeTitle = episodeName,
            id = guid,
            transmission = frequency,
            pubDate = pubDate,
            description = summary,
            duration = duration / 1000,
            city = stationName,
            itunesImage = imageUrl,
            mediaPlayer = mediaPlayer,
            mediaContent = contentUrl,
            image = imageUrl
        )
    }
