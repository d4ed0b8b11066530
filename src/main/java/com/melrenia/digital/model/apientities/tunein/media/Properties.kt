/*
 * Wraps the single AudioInfo value read from the JSON key "AudioInfo".
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Properties(
    @SerializedName("AudioInfo")
    val audioInfo: AudioInfo
)
