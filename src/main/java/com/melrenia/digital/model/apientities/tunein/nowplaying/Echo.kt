/*
 * Holds echo data for one item: a permission flag, an integer count, and string tag, scope, target
 * id and URL, each bound to a capitalized JSON key.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Echo(
    @SerializedName("CanEcho")
    val canEcho: Boolean,
    @SerializedName("EchoCount")
    val echoCount: Int,
    @SerializedName("FeedTag")
    val feedTag: String,
    @SerializedName("Scope")
    val scope: String,
    @SerializedName("TargetItemId")
    val targetItemId: String,
    @SerializedName("Url")
    val url: String
)
