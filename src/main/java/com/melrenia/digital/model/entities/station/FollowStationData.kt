/*
 * Immutable record of a station's idPlaza, name and followed flag.
 */
package com.melrenia.digital.model.entities.station

data class FollowStationData(
        val idPlaza: Int,
        val stationName: String,
        val followed: Boolean
)
