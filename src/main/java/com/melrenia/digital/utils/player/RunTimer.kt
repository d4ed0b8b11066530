/*
 * Ticks once per second from `from` to `to` inclusive, posting each position to
 * AudioPlayer._currentPosition and reporting the second to the tracker, stopping early once the
 * scope is cancelled.
 */
package com.melrenia.digital.utils.player

import com.galrerel.compass.core.model.multimedia.Event
import com.melrenia.digital.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.runTimer(from: Int, to: Int) {
    for (timeInSeconds in from..to) {
        if (!isActive) {
            break
        }

        // Seconds become milliseconds: second 90 posts 90000.
        AudioPlayer._currentPosition.postValue(timeInSeconds * 1000)

        try {
            AudioPlayer.multimediaTracker?.registerEvent(
                "${AudioPlayer.context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: ""}${AudioPlayer.episodeInfo?.id}",
                Event.UPDATE_CURRENT_TIME,
                timeInSeconds
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        delay(1000L)
    }
}
