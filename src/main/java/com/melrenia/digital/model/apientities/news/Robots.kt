/*
 * Gson model of robots directives; hyphenated JSON keys need @SerializedName, index and follow
 * bind by name, and every value stays a string.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Robots(
    val index: String,
    val follow: String,
    @SerializedName("max-snippet")
    val maxSnippet: String,
    @SerializedName("max-image-preview")
    val maxImagePreview: String,
    @SerializedName("max-video-preview")
    val maxVideoPreview: String
)
