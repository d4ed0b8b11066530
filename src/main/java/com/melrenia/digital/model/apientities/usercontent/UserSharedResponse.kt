/*
 * Gson maps the JSON key data to the share-count payload and the key error to an optional error.
 */
package com.melrenia.digital.model.apientities.usercontent

import com.google.gson.annotations.SerializedName

data class UserSharedResponse(
    @SerializedName(value = "data")
    val dataShared: DataShared,
    @SerializedName(value = "error")
    val error: ErrorResponse? ,
)
