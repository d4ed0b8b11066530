/*
 * Holds one email, named "email" for Gson, which defaults to null.
 */
package com.melrenia.digital.model.apientities.register

import com.google.gson.annotations.SerializedName

data class EmailValidationBody(@SerializedName("email") val email:String? = null)
