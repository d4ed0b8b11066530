/*
 * Gson fills the station id and the Android and iOS minimum version strings, and any key that is
 * absent stays null.
 */
package com.melrenia.digital.model.entities.update

import com.google.gson.annotations.SerializedName

data class DataUpdate(
    @SerializedName("idStation")
    val idStation: Int? = null,
    @SerializedName("androidMinVersion")
    val androidMinVersion: String? = null,
    @SerializedName("iosMinVersion")
    val iosMinVersion: String? = null
)
