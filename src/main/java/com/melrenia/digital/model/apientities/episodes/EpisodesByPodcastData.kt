/*
 * Wraps a mutable ArrayList of Podcast entries, used as EpisodesResponse's data payload.
 */
package com.melrenia.digital.model.apientities.episodes

import com.melrenia.digital.model.entities.episodes.Podcast

data class EpisodesByPodcastData(
    val podcast : ArrayList<Podcast>
)
