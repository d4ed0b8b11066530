/*
 * Holds the switch block: whether switching is offered, and the guide id and name of its
 * destination.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Switch(
    @SerializedName("CanSwitch")
    val canSwitch: Boolean,
    @SerializedName("DestinationGuideId")
    val destinationGuideId: String,
    @SerializedName("DestinationName")
    val destinationName: String
)
