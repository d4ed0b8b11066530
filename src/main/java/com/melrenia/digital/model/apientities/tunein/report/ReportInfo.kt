/*
 * Guide and listen ids that both report request bodies carry under report_info.
 */
package com.melrenia.digital.model.apientities.tunein.report

import com.google.gson.annotations.SerializedName

data class ReportInfo(
    @SerializedName("guide_id") val guideId: String,
    @SerializedName("listen_id") val listenId: Long,
)
