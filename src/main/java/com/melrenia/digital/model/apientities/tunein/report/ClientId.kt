/*
 * Client identity that Gson nests under client_id in both report requests; only serial has no
 * default.
 */
package com.melrenia.digital.model.apientities.tunein.report

import com.google.gson.annotations.SerializedName

data class ClientId(
    @SerializedName("serial") val serial: String,
    @SerializedName("partner_id") val partnerId: String = "YOUR_PARTNER_ID",
    @SerializedName("version") val version: String = "1.40",
)
