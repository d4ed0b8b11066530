/*
 * Immutable pair of an id string and whether that id is followed.
 */
package com.melrenia.digital.model.apientities.player

data class EpisodeFavoriteData(
    val isFollowed: Boolean,
    val id: String
)
