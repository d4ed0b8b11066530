/*
 * Holds one podcast's details as an immutable value; program and the talent list may be null,
 * which differs from an empty list.
 */
package com.melrenia.digital.model.entities.talent

data class PodcastInfo(
        val idPodcast: Int,
        val city: String,
        val description: String,
        val title: String,
        val image: String,
        val program: String?,
        val talents: List<Talent>?
)
