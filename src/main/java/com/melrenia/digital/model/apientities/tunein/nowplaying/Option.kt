/*
 * Holds one option entry of a TuneIn now-playing response, filled by Gson from capitalized JSON
 * keys.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Option(
    @SerializedName("GuideId")
    val guideId: String,
    @SerializedName("IsFollowing")
    val isFollowing: Boolean,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Url")
    val url: String
)
