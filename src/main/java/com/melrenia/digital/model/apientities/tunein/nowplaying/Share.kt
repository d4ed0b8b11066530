/*
 * Holds the share block: whether sharing is offered, and the link to share.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Share(
    @SerializedName("CanShare")
    val canShare: Boolean,
    @SerializedName("ShareUrl")
    val shareUrl: String
)
