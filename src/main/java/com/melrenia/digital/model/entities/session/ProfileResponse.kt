/*
 * Holds a profile reply: an optional error string and a User read from the JSON key "data".
 */
package com.melrenia.digital.model.entities.session

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("error")
    val error: String?,
    @SerializedName("data")
    val userData: User?
)
