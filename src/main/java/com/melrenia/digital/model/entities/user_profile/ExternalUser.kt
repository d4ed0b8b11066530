package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

/**
 * Class[ExternalUser] used to handle the data coming from the server
 */
data class ExternalUser(

    @SerializedName("idUser")
    val idUser: Int? = null,
    @SerializedName("youtube")
    val youtube: String? = null,
    @SerializedName("tiktok")
    val tikTok: String? = null,
    @SerializedName("twitter")
    val twitter: String? = null,
    @SerializedName("userPhoto")
    val userPhoto: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("facebook")
    val facebook: String? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("instagram")
    val instagram: String? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("followedNotify") val followedNotify: Boolean? = null,
    @SerializedName("followed") val followed: Boolean? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("typeUser") val typeUser: Int,
    @SerializedName("userRole") val userRole: String? = null,
    val reported: Boolean,
    val blocked: Boolean,
    val blockMe: Boolean
)
