/*
 * Turns each Visualizer waveform capture into an amplitude emitted on
 * AudioPlayer._currentAmplitude from a main-dispatcher coroutine; FFT captures are ignored.
 */
package com.melrenia.digital.utils.player

import android.media.audiofx.Visualizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WaveformDataListener : Visualizer.OnDataCaptureListener {

    override fun onWaveFormDataCapture(visualizer: Visualizer?, waveform: ByteArray?, samplingRate: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only the first sample counts: -128 gives 0.0, 0 or null gives 0.5, 127 gives about
            // 0.996.
            val amplitude = (waveform?.get(0) ?: 0).plus(128) / 256.0f
            AudioPlayer._currentAmplitude.emit(amplitude)
        }
    }

    override fun onFftDataCapture(visualizer: Visualizer?, fft: ByteArray?, samplingRate: Int) {}

}
