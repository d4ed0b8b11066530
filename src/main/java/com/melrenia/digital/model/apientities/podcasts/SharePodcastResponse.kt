/*
 * Pairs an untyped error value with the share data for one podcast.
 */
package com.melrenia.digital.model.apientities.podcasts

data class SharePodcastResponse(
    val error: Any,
    val data: SharePodcastData
)
