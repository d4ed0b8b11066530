/*
 * Gson model of a potential action; "@type" and "query-input" need @SerializedName, and target,
 * typed Any, keeps whatever JSON shape arrives.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class PotentialAction(
    @SerializedName("@type")
    val type: String,
    val target: Any,
    @SerializedName("query-input")
    val queryInput: String
)
