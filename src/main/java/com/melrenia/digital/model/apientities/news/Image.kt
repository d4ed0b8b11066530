package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

/**
 * Same shape as Logo; a reference to an image carries only its id.
 */
data class Image(
    @SerializedName("@type")
    val type: String? = null,
    val inLanguage: String? = null,
    @SerializedName("@id")
    val id: String? = null,
    val url: String? = null,
    val contentUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val caption: String? = null
)
