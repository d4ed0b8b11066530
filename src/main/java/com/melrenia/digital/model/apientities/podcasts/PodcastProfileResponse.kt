/*
 * Pairs an untyped error value with the podcast profile data payload.
 */
package com.melrenia.digital.model.apientities.podcasts

data class PodcastProfileResponse(
    val error: Any,
    val data: PodcastProfileData
)
