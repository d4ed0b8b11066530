/*
 * Pairs a title with a subtitle, read by Gson from the "Title" and "Subtitle" keys.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Header(
    @SerializedName("Subtitle")
    val subtitle: String,
    @SerializedName("Title")
    val title: String
)
