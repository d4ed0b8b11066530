/*
 * Counts live playback seconds upward, storing each in AudioPlayer.currentLivePosition and
 * reporting it to the multimedia tracker about once a second until the scope is cancelled.
 */
package com.melrenia.digital.utils.player

import com.galrerel.compass.core.model.multimedia.Event
import com.melrenia.digital.R
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.runLiveTimer() {
    // 24 * 60 * 60 = 86400, so at most 86401 one-second ticks.
    for (timeInSeconds in 0..(24 * 60 * 60)) {
        if (!isActive) {
            break
        }

        AudioPlayer.currentLivePosition = timeInSeconds

        try {
            // The id is the prefix plus dash, then the idPlaza of the station matching the current
            // frequency, or Unknown; failures are only logged.
            AudioPlayer.multimediaTracker?.registerEvent(
                "${AudioPlayer.context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: ""}${StationsData.stationsList?.firstOrNull { it.frecuency == AudioPlayer.frequency }?.idPlaza ?: "Unknown"}",
                Event.UPDATE_CURRENT_TIME,
                AudioPlayer.currentLivePosition
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        delay(1000L)
    }
}
