/*
 * Response for following a podcast; error is typed Any and needs runtime type checks.
 */
package com.melrenia.digital.model.apientities.podcasts

data class FollowPodcastResponse(
    val error: Any,
    val data: FollowPodcastData
)
