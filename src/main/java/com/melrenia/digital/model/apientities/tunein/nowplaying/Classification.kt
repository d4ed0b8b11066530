/*
 * Describes how an item is classified: one content type string plus four yes-or-no flags, each
 * bound to a capitalized JSON key.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Classification(
    @SerializedName("ContentType")
    val contentType: String,
    @SerializedName("IsEvent")
    val isEvent: Boolean,
    @SerializedName("IsFamilyContent")
    val isFamilyContent: Boolean,
    @SerializedName("IsMatureContent")
    val isMatureContent: Boolean,
    @SerializedName("IsOnDemand")
    val isOnDemand: Boolean
)
