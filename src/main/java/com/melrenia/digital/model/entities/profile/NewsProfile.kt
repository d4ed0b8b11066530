/*
 * News record whose title is a nullable var, so it can change after construction.
 */
package com.melrenia.digital.model.entities.profile

data class NewsProfile(
    val id: Int,
    val link: String,
    val image: String,
    var title: String?,
    val date_gmt: String?
)
