/*
 * Pairs a nullable error string with a required, non-null EpisodesByPodcastData payload.
 */
package com.melrenia.digital.model.apientities.episodes

data class EpisodesResponse(
    val error: String?,
    val data : EpisodesByPodcastData
)
