/*
 * Pairs a non-null error string with the non-null AdBannerList payload.
 */
package com.melrenia.digital.model.apientities.ads

data class AdsResponse(
    val error: String,
    val data: AdBannerList
)
