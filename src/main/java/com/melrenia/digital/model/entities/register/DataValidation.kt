/*
 * Email and phone availability flags from a validation reply; each is null if its key is missing.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName

data class DataValidation (

    @SerializedName("isAvailableEmail" ) val isAvailableEmail : Boolean? = null,
    @SerializedName("isAvailablePhone" ) val isAvailablePhone : Boolean? = null

)
