/*
 * Pairs a nullable phone with a required countryCode, both named for Gson.
 */
package com.melrenia.digital.model.apientities.register

import com.google.gson.annotations.SerializedName

data class PhoneValidationBody(@SerializedName(value = "phone") val phone: String?, @SerializedName(value = "countryCode") val countryCode: String)
