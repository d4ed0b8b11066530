/*
 * Holds ad banners grouped by placement, with one list of AdBanner per named area such as home,
 * splash or audioPlayer, so code can pick one placement's banners by property.
 */
package com.melrenia.digital.model.apientities.ads

import com.melrenia.digital.model.entities.ads.AdBanner

/**
 * All 22 properties are non-null ArrayLists with no defaults, so every placement must be given on
 * construction, and the generated equals and hashCode compare every list element by element.
 */
data class AdBannerList(
    val home: ArrayList<AdBanner>,
    val liveRadio: ArrayList<AdBanner>,
    val newsList: ArrayList<AdBanner>,
    val newsDetail: ArrayList<AdBanner>,
    val chatroom: ArrayList<AdBanner>,
    val promotions: ArrayList<AdBanner>,
    val podcast: ArrayList<AdBanner>,
    val episodes: ArrayList<AdBanner>,
    val splash: ArrayList<AdBanner>,
    val userProfile: ArrayList<AdBanner>,
    val stationProfile: ArrayList<AdBanner>,
    val viewingPlaza: ArrayList<AdBanner>,
    val audioPlayer: ArrayList<AdBanner>,
    val history: ArrayList<AdBanner>,
    val programProfile: ArrayList<AdBanner>,
    val interviewProgramProfile: ArrayList<AdBanner>,
    val eventProgramProfile: ArrayList<AdBanner>,
    val episodeProgramProfile: ArrayList<AdBanner>,
    val podcastProfile: ArrayList<AdBanner>,
    val topSongs: ArrayList<AdBanner>,
    val interviews: ArrayList<AdBanner>,
    val events: ArrayList<AdBanner>
)
