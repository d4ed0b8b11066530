/*
 * Holds one station's profile as an immutable value type with generated equality and copy.
 */
package com.melrenia.digital.model.entities.station

/**
 * Only the five social handles may be null; every other field is required.
 */
data class StationProfileData(
    val radioFrequency: String,
    val name: String,
    val description: String,
    val followed: Boolean,
    val website: String,
    val instagram: String?,
    val twitter: String?,
    val facebook: String?,
    val tiktok: String?,
    val youtube: String?,
    val url: String,
    val image: String,
    val phone: String,
    val topPlaylist: String
)
