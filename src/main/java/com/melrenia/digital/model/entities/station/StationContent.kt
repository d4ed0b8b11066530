/*
 * Mutable readiness flags for sections of a station's content, all false by default.
 */
package com.melrenia.digital.model.entities.station

data class StationContent(
        var stationProfileIsReady: Boolean = false,
        var interviewsIsReady: Boolean = false,
        var eventsIsReady: Boolean = false,
        var topSongsIsReady: Boolean = false
) {
    /**
     * Ignores stationProfileIsReady and is true only when the other three flags are set.
     */
    fun isAllContentReady(): Boolean {
        return interviewsIsReady && eventsIsReady && topSongsIsReady
    }
}
