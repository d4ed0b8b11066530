/*
 * Groups three advertising flags that Gson reads from capitalized JSON keys into one value
 * compared by its contents.
 */
package com.melrenia.digital.model.apientities.tunein.nowplaying

import com.google.gson.annotations.SerializedName

data class Ads(
    @SerializedName("CanShowAds")
    val canShowAds: Boolean,
    @SerializedName("CanShowCompanionAds")
    val canShowCompanionAds: Boolean,
    @SerializedName("CanShowPrerollAds")
    val canShowPrerollAds: Boolean
)
