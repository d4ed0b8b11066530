/*
 * One podcast entry, reduced to the Episode list read from the response.
 */
package com.melrenia.digital.model.apientities.episodes.bytalent

import com.melrenia.digital.model.entities.episodes.Episode

data class TalentPodcast(
    val episodes: List<Episode>,
)
