/*
 * Holds the reply to a report, mapping the JSON "data" key to the reported message and "error" to
 * an error object.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.chatroom.ReportedMessage

/**
 * Either field may be null, so callers check both.
 */
data class ReportMessageResponse(

    @SerializedName("data")
    val report: ReportedMessage?,

    @SerializedName("error")
    val error: ErrorResponse?

)
