/*
 * Holds one podcast record as read-only values, nesting a RequestDatetime; the program, social
 * handles and file id are nullable.
 */
package com.melrenia.digital.model.entities.podcasts

/**
 * Equality, hashing and copy work field by field.
 */
data class Podcast(
    val idPodcast: Int,
    val rss: String,
    val rss2: String,
    val title: String,
    val requestDatetime: RequestDatetime,
    val idPlaza: Int,
    val idProgram: Int?,
    val description: String,
    val instagram: String?,
    val twitter: String?,
    val facebook: String?,
    val tiktok: String?,
    val youtube: String?,
    val image: String,
    val disabledReason: String,
    val idFile: Int?,
    val disabled: Boolean,
    val order : Int
)
