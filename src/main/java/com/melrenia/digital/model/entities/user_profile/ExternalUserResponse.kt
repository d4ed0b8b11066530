package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

/**
 * Class [ExternalUserResponse] contains the response of External User
 */
data class ExternalUserResponse(

    @SerializedName("data")
    val data: ExternalUser? = null,
    @SerializedName("error")
    val error: String? = null

)
