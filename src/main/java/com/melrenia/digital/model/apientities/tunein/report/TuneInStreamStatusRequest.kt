/*
 * Stream-status request body reusing ClientId, Location and ReportInfo; location defaults to null,
 * while streamId is nullable but has no default, so every caller must pass it.
 */
package com.melrenia.digital.model.apientities.tunein.report

import com.google.gson.annotations.SerializedName

data class TuneInStreamStatusRequest(
    @SerializedName("client_id") val clientId: ClientId,
    @SerializedName("location") val location: Location? = null,
    @SerializedName("report_info") val reportInfo: ReportInfo,
    @SerializedName("stream_id") val streamId: Int?,
    @SerializedName("tune_result") val tuneResult: String,
)
