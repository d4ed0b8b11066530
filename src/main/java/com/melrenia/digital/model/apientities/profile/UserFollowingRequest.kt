/*
 * Gson-mapped request carrying idUser with offset and limit paging, all nullable and defaulting to
 * null.
 */
package com.melrenia.digital.model.apientities.profile

import com.google.gson.annotations.SerializedName

data class UserFollowingRequest(
    @SerializedName("idUser")
    val idUser: Int? = null,
    @SerializedName("offset")
    val offset: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null
)
