/*
 * Gson model pairing an "@type" key with a urlTemplate string.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Target(
    @SerializedName("@type")
    val type: String,
    val urlTemplate: String
)
