/*
 * Response payload holding a mutable list of podcasts under the key podcast.
 */
package com.melrenia.digital.model.apientities.podcasts

import com.melrenia.digital.model.entities.podcasts.Podcast

data class PodcastData(
    val podcast: ArrayList<Podcast>
)
