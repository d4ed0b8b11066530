/*
 * Event record where only id is required and every other field accepts null.
 */
package com.melrenia.digital.model.entities.profile

data class EventProfile(
    val id: Int,
    val link: String?,
    val video: String?,
    val date_gmt: String?
)
