/*
 * User name check reply: data holds the isAvailable flag, and error is typed Any.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName

data class UserNameAvailable (

    @SerializedName("data"  ) val data  : DataUserName? = null,
    @SerializedName("error" ) val error : Any?          = null

)
