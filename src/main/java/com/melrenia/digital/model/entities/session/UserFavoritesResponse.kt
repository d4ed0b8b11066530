/*
 * Wraps a favorites payload from the "data" key plus an optional "error" message.
 */
package com.melrenia.digital.model.entities.session

import com.google.gson.annotations.SerializedName

data class UserFavoritesResponse (
    @SerializedName("data") val dataFavorites : FavoritesData,
    @SerializedName("error") val error : String? = null
)
