/*
 * Turns each emitted amplitude into a short scale pulse of the wave image. A null value marks
 * amplitudes as unavailable on the fragment and skips the animation; while playback is paused the
 * target scale is 1.0.
 */
package com.melrenia.digital.ui.player

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import com.melrenia.digital.utils.player.AudioPlayer
import kotlinx.coroutines.flow.FlowCollector

class PlayerFragmentAmplitudeCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Float?> {

    override suspend fun emit(value: Float?) {
        fragment.canObserveAmplitudes = (value != null)
        if (fragment.canObserveAmplitudes) {
            val beatScale =
                if (!AudioPlayer.isPaused().value!!) (1.0f + (value?.times(2)!!))
                else 1.0f
            
            // Scale is one plus twice the amplitude, capped at 1.5: amplitude 0.1 gives 1.2,
            // amplitude 0.4 gives 1.8, which becomes 1.5.
            val actualBeatScale = if (beatScale > 1.5f) 1.5f else beatScale
            fragment.beatAnimation = ObjectAnimator.ofPropertyValuesHolder(
                fragment.binding.ivWave,
                PropertyValuesHolder.ofFloat("scaleX", actualBeatScale),
                PropertyValuesHolder.ofFloat("scaleY", actualBeatScale)
            )

            fragment.beatAnimation!!.apply {
                // With auto-cancel, starting this animator cancels a still-running one on the same
                // target and properties, so rapid emissions do not stack.
                setAutoCancel(true)
                duration = 150
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }
}
