/*
 * Wraps an episode as either a stored download or an on-demand episode, with None for neither.
 */
package com.melrenia.digital.model.entities.episodes

import com.melrenia.digital.room.entities.DownloadedEpisode

sealed interface EpisodeType {
    data class Downloaded(val downloadedEpisode: DownloadedEpisode) : EpisodeType
    data class OnDemand(val episode: Episode) : EpisodeType
    object None : EpisodeType
}
