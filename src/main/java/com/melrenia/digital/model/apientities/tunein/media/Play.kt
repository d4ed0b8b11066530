/*
 * Carries the playback fields of one item, which Gson fills from a JSON object with capitalized
 * keys.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Play(
    @SerializedName("CanCast")
    val canCast: Boolean,
    @SerializedName("CanPlay")
    val canPlay: Boolean,
    @SerializedName("GuideId")
    val guideId: String,
    @SerializedName("IsLive")
    val isLive: Boolean,
    @SerializedName("NextGuideId")
    val nextGuideId: String,
    @SerializedName("PlayUrl")
    val playUrl: String,
    @SerializedName("PreferredGuideId")
    val preferredGuideId: String,
    @SerializedName("SubscriptionRequired")
    val subscriptionRequired: Boolean
)
