/*
 * Holds one station's profile: stream url, contact phones, social handles and display data.
 */
package com.melrenia.digital.model.entities.profile

/**
 * Only priority, topPlaylist and radioIdUSA have defaults; topPlaylist is var and can be changed
 * later.
 */
data class StationProfile(
    val idPlaza: Int,
    val name: String?,
    val priority: Int = 0,
    val url: String?,
    val frecuency: String?,
    val website: String?,
    val phone: String?,
    val secondPhone: String?,
    val description: String?,
    val instagram: String?,
    val twitter: String?,
    val facebook: String?,
    val tiktok: String?,
    val youtube: String?,
    val plazaType: String?,
    val image: String?,
    var topPlaylist: Boolean = false,
    val radioIdUSA: String? = null
)
