/*
 * Coordinates are held as strings, so Gson writes them as JSON strings.
 */
package com.melrenia.digital.model.apientities.tunein.report

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
)
