/*
 * Gson binds the JSON-LD "@context" and the "@graph" array, turning each array element into a
 * Graph.
 */
package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

data class Schema(
    @SerializedName("@context")
    val context: String,
    @SerializedName("@graph")
    val graph: List<Graph>
)
