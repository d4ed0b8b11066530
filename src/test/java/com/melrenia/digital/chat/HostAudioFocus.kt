package com.melrenia.digital.chat

import android.media.AudioManager
import android.os.Build
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager

/**
 * The device's audio focus (a host fact): a granted request holds the focus until it is abandoned.
 * Robolectric's manager only remembers the last request and the last abandoned one.
 */
@Implements(AudioManager::class)
class HostAudioFocus : ShadowAudioManager() {

    /** The requests made through this manager that hold the audio focus now. */
    val held = mutableSetOf<android.media.AudioFocusRequest>()

    @Implementation(minSdk = Build.VERSION_CODES.O)
    override fun requestAudioFocus(audioFocusRequest: android.media.AudioFocusRequest): Int =
        super.requestAudioFocus(audioFocusRequest).also { if (it == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) held += audioFocusRequest }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    override fun abandonAudioFocusRequest(audioFocusRequest: android.media.AudioFocusRequest): Int =
        super.abandonAudioFocusRequest(audioFocusRequest).also { held -= audioFocusRequest }
}
