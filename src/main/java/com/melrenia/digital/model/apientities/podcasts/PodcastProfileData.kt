/*
 * Profile payload for one podcast: text fields, social links, follow state and its episodes.
 */
package com.melrenia.digital.model.apientities.podcasts

/**
 * Talent is typed Any, so its shape must be checked at runtime before use.
 */
data class PodcastProfileData(
    val idPodcast: Int,
    val title: String,
    val program: String,
    val description: String,
    val city: String,
    val image: String,
    val talent: Any,
    val instagram: String,
    val twitter: String,
    val facebook: String,
    val tiktok: String,
    val youtube: String,
    val isFollowed: Boolean,
    val episodes: List<PodcastProfileEpisodes>
)
