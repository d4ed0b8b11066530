/*
 * Data holder for one podcast episode's media, titles, duration and city.
 */
package com.melrenia.digital.model.apientities.podcasts

/**
 * Only position is a var, so it can change after construction; equals and copy still include it.
 */
data class PodcastProfileEpisodes(
    val guid: String,
    val pubDate: String,
    val itunesImage: String,
    val mediaPlayer: String,
    val mediaContent: String,
    val idPodcast: Int,
    val podcastTitle: String,
    val episodeTitle: String,
    val transmission: String,
    val description: String,
    val duration: Int,
    val city: String,
    var position:Int
)
