/*
 * Podcast record whose talent list is a nullable, reassignable var of java.util.ArrayList.
 */
package com.melrenia.digital.model.entities.profile

import java.util.ArrayList

data class PodcastProfile(
    val idPodcast: Int,
    val title: String,
    val program: String?,
    val description: String?,
    val city: String,
    var talent: ArrayList<Talent>?,
    val image: String?
)
