/*
 * Holds the Episode list that Gson reads from the response's "data" object.
 */
package com.melrenia.digital.model.apientities.episodes.byprograms

import com.melrenia.digital.model.entities.episodes.Episode

data class EpisodesContent (
    val episodes: List<Episode>
)
