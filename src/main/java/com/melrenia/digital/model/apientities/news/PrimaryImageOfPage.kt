package com.melrenia.digital.model.apientities.news

import com.google.gson.annotations.SerializedName

/**
 * A reference to another node of the graph, by its id.
 */
data class PrimaryImageOfPage(
    @SerializedName("@id")
    val id: String
)
