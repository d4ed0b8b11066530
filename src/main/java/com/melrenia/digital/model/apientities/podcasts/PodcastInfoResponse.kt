/*
 * Response pairing podcast info with an error object, mapped through Gson serialized names.
 */
package com.melrenia.digital.model.apientities.podcasts

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.talent.PodcastInfo

/**
 * The JSON keys data and error map to differently named properties, so renaming them keeps
 * serialization.
 */
data class PodcastInfoResponse(
    @SerializedName("data")
    val podcastInfo: PodcastInfo,
    @SerializedName("error")
    val errorResponse: ErrorResponse
)
