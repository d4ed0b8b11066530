/*
 * Payload pairing a podcast id with its resulting followed flag.
 */
package com.melrenia.digital.model.apientities.podcasts

data class FollowPodcastData(
    val idPodcast: Int,
    val followed: Boolean,
)
