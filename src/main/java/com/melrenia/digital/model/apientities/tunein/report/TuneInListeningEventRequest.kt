/*
 * Listening-event request body built from ClientId, Location and ReportInfo, with Gson mapping
 * each field to a snake_case key; only location is optional, defaulting to null.
 */
package com.melrenia.digital.model.apientities.tunein.report

import com.google.gson.annotations.SerializedName

data class TuneInListeningEventRequest(
    @SerializedName("client_id") val clientId: ClientId,
    @SerializedName("duration") val duration: Int,
    @SerializedName("location") val location: Location? = null,
    @SerializedName("report_info") val reportInfo: ReportInfo,
    @SerializedName("trigger") val trigger: String,
)
