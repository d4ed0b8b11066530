/*
 * Response pairing a non-null error object with the shared episode.
 */
package com.melrenia.digital.model.apientities.player

import com.melrenia.digital.model.entities.episodes.Episode

data class ShareEpisodeResponse(
    val error: ErrorData,
    val data: Episode
)
