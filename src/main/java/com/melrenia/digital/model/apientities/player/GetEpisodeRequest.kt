/*
 * Immutable request that pairs an Int podcast id with a mediaPlayer string.
 */
package com.melrenia.digital.model.apientities.player

data class GetEpisodeRequest(
    // id podcast
    val idPodcast: Int,
    val mediaPlayer: String
)
