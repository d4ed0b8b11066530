/*
 * Wraps an EpisodeFavoriteData payload with an optional error string that defaults to null.
 */
package com.melrenia.digital.model.apientities.player

data class EpisodeFavoriteResponse(
    val error: String? = null,
    val data: EpisodeFavoriteData
)
