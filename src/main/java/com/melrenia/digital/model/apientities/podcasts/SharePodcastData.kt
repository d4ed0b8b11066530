/*
 * Pairs a podcast id with a count, both required integers.
 */
package com.melrenia.digital.model.apientities.podcasts

data class SharePodcastData(
    val idPodcast: Int,
    val count: Int
)
