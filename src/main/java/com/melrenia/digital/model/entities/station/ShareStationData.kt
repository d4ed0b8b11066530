/*
 * Immutable record of a station's idPlaza, name and share count.
 */
package com.melrenia.digital.model.entities.station

data class ShareStationData(
        val idPlaza: Int,
        val stationName: String,
        val count: Int
)
