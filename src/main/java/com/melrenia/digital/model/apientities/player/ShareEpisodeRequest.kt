/*
 * Request body that wraps a single episode to be shared.
 */
package com.melrenia.digital.model.apientities.player

import com.melrenia.digital.model.entities.episodes.Episode

data class ShareEpisodeRequest(
    val episode: Episode
)
