/*
 * Holds one event record that Gson maps from JSON by serialized name, reading the video key into
 * url.
 */
package com.melrenia.digital.model.entities.events

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Events(
        @SerializedName("id") val id: Int,
        @Expose(deserialize = false, serialize = false) var image: String?,
        @SerializedName("link") val link: String,
        @Expose(deserialize = false, serialize = false) var type: String = "",
        @SerializedName("date_gmt") var date: String = "",
        @SerializedName("video") var url: String?
)
