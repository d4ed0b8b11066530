/*
 * Validation reply: data holds the email and phone availability flags, and error holds any server
 * message.
 */
package com.melrenia.digital.model.entities.register

import com.google.gson.annotations.SerializedName

data class EmailValidationResponse (

    @SerializedName("data"  ) val data  : DataValidation?,
    @SerializedName("error" ) val error : String?

)
