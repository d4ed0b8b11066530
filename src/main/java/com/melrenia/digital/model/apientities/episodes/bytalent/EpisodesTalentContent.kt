/*
 * Holds the podcast list that EpisodesByTalentResponse carries under its data key.
 */
package com.melrenia.digital.model.apientities.episodes.bytalent

data class EpisodesTalentContent(
    val podcast: List<TalentPodcast>,
)
