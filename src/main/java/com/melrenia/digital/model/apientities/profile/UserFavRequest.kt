/*
 * Gson-mapped request whose idUser, idPlaza, contentType, limit and offset are all nullable and
 * default to null.
 */
package com.melrenia.digital.model.apientities.profile

import com.google.gson.annotations.SerializedName

/**
 * Only idUser and offset are var, so one instance can be reassigned between calls.
 */
data class UserFavRequest(
    @SerializedName("idUser")
    var idUser: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null,
    @SerializedName("offset")
    var offset: Int? = null,
    @SerializedName("idPlaza")
    val idPlaza: Int? = null,
    @SerializedName("contentType")
    val contentType: String? = null
)
