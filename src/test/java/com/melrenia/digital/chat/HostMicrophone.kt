package com.melrenia.digital.chat

import android.media.MediaRecorder
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The device's recorder with a microphone (a host fact): what it records while it runs is
 * [HostMicrophone.heard], written to the output file when the recording stops. Robolectric's own
 * recorder keeps the states but writes no file. Like the device's, stop() throws a RuntimeException
 * when almost nothing was recorded (the encoder has written no audio yet).
 */
@Implements(MediaRecorder::class)
class HostMicrophone : ShadowMediaRecorder() {

    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.uptimeMillis()
        last = this
    }

    @Implementation
    override fun stop() {
        super.stop()
        if (SystemClock.uptimeMillis() - startedAt < 250) throw RuntimeException("stop failed.")
        File(outputPath).writeBytes(heard)
    }

    companion object {
        /** The sound the microphone picks up (bytes of an AAC recording, as the device writes them). */
        var heard = ByteArray(2048) { (it * 31 % 251).toByte() }

        /** The recorder that was started last. */
        var last: HostMicrophone? = null
    }
}
