/*
 * Holds a Gson-parsed reply: saved events from "data" or a failure from "error", either possibly
 * null.
 */
package com.melrenia.digital.model.apientities.events

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.apientities.usercontent.ErrorResponse

data class SavedEventsResponse(
    @SerializedName("data")
    val content: SavedEvents?,
    @SerializedName("error")
    val error: ErrorResponse?
)
