/*
 * Mutable record of the last played item, where playerType marks it as radio or as online or
 * offline podcast content.
 */
package com.melrenia.digital.model.entities.player

/**
 * Only playerType, title and subtitle must be given; every other field defaults to null or false.
 */
data class LastPlayedInfo(
    var playerType: PlayerTypes,
    var stationName: String? = null,
    var idPodcast: Int? = null,
    var mediaPlayer: String? = null,
    var stationLocationName: String? = null,
    var audioUri: String? = null,
    var title: String,
    var subtitle: String,
    var imageUrl: String? = null,
    var frequency: String? = null,
    var pubDate: String? = null,
    var summary: String? = null,
    var duration: Int? = null,
    var contentUrl: String? = null,
    var guid: String? = null,
    var isVirtualStation: Boolean = false
)
