/*
 * Reply to enabling notifications: the user's notification state under "data", or a failure under
 * "error"; both default to null.
 */
package com.melrenia.digital.model.apientities.externalUser

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.apientities.usercontent.ErrorResponse

data class EnableNotificationFromExternalUserResponse(
    @SerializedName("error")
    val error: ErrorResponse? = null,
    @SerializedName("data")
    val dataResponse: DataResponse? = null
)
