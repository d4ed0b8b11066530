/*
 * Holds an optional follow payload under "data" and an optional "nota" string.
 */
package com.melrenia.digital.model.entities.session

import com.google.gson.annotations.SerializedName

data class UserFollowingResponse (
    @SerializedName("data") val data : DataFollow? = null,
    @SerializedName("nota") val nota : String? = null
)
