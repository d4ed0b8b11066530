/*
 * Holds the primary block of a TuneIn now-playing response: guide id, image, title and subtitle,
 * mapped by Gson.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Primary(
    @SerializedName("GuideId")
    val guideId: String,
    @SerializedName("Image")
    val image: String,
    @SerializedName("Subtitle")
    val subtitle: String,
    @SerializedName("Title")
    val title: String
)
