/*
 * Registration reply: data holds a User, and error is typed Any, so any JSON shape fits it.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.entities.session.User

data class ResponseRegister(
    @SerializedName("data"  ) val data  : User? = null,
    @SerializedName("error" ) val error : Any?  = null
)
