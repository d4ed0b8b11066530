/*
 * Gson reads the Bitrate, MediaType and Reliability keys into two Int fields and one String field.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class AudioInfo(
    @SerializedName("Bitrate")
    val bitrate: Int,
    @SerializedName("MediaType")
    val mediaType: String,
    @SerializedName("Reliability")
    val reliability: Int
)
