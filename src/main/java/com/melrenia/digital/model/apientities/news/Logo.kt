/*
 * Describes a Gson-parsed image; the JSON keys "@type" and "@id" map to type and id.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Logo(
    @SerializedName("@type")
    val type: String,
    val inLanguage: String,
    @SerializedName("@id")
    val id: String,
    val url: String,
    val contentUrl: String,
    val width: Int,
    val height: Int,
    val caption: String
)
