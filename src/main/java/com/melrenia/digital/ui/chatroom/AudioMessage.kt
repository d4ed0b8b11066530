/*
 * Keeps one process-wide MediaPlayer, its mutable playback fields and a prebuilt audio-focus
 * request in a single object, so every caller shares the same player and state.
 */
package com.melrenia.digital.ui.chatroom

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer

object AudioMessage {
    var player: MediaPlayer = MediaPlayer()
    var isPlaying: Boolean = false
    var idTimestamp: String? = null
    var secondsTotalProgress: Int = 0

    /**
     * Transient gain tells other apps the focus loss is short, so they may pause and resume once
     * focus is abandoned.
     */
    var audioFocusRequest: AudioFocusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder().apply {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                }.build()
            )
            .build()

}
