/*
 * Bundles promo, podcast and episode lists as ArrayList, so holders can add or remove items in
 * place.
 */
package com.melrenia.digital.model.apientities.home

import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Podcast
import com.melrenia.digital.model.entities.home.Promo

data class HomeData(
    val promoList: ArrayList<Promo>,
    val podcastList: ArrayList<Podcast>,
    val episodeList: ArrayList<Episode>
)
