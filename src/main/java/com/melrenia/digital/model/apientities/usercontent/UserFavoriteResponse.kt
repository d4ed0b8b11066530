/*
 * Gson maps the JSON key data to the favorite payload and the key error to an optional error.
 */
package com.melrenia.digital.model.apientities.usercontent

import com.google.gson.annotations.SerializedName

data class UserFavoriteResponse(
    @SerializedName(value = "data")
    val dataFavorite: DataFavorite,
    @SerializedName(value = "error")
    val error: ErrorResponse? ,
)
