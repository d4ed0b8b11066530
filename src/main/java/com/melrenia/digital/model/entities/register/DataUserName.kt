/*
 * Carries the isAvailable flag for a user name check; it is null when the key is missing.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName

data class DataUserName (

    @SerializedName("isAvailable" ) val isAvailable : Boolean? = null

)
