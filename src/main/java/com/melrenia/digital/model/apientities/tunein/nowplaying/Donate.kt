/*
 * Carries a donation flag with its display text and URL, all read from JSON by Gson.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Donate(
    @SerializedName("CanDonate")
    val canDonate: Boolean,
    @SerializedName("Text")
    val text: String,
    @SerializedName("Url")
    val url: String
)
