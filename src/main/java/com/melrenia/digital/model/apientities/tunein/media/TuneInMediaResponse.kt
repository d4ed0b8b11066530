package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

/**
 * The play reply: one item per stream of the station.
 */
data class TuneInMediaResponse(
    @SerializedName("Items")
    val items: List<Item>
)
