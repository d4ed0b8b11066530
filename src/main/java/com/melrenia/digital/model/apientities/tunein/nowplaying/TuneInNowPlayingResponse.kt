/*
 * Models a whole TuneIn now-playing response built by Gson, one nested object per top-level JSON
 * key, plus ttl and token.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

/**
 * Only primary and secondary are nullable, so callers must null-check them; all other fields are
 * declared non-null.
 */
data class TuneInNowPlayingResponse(
    @SerializedName("Header")
    val header: Header,
    @SerializedName("Primary")
    val primary: Primary? = null,
    @SerializedName("Secondary")
    val secondary: Secondary? = null,
    @SerializedName("Ttl")
    val ttl: Long,
    @SerializedName("Ads")
    val ads: Ads,
    @SerializedName("Classification")
    val classification: Classification,
    @SerializedName("Donate")
    val donate: Donate,
    @SerializedName("Echo")
    val echo: Echo,
    @SerializedName("Follow")
    val follow: Follow,
    @SerializedName("Share")
    val share: Share,
    @SerializedName("Switch")
    val switch: Switch,
    @SerializedName("Token")
    val token: String
)
