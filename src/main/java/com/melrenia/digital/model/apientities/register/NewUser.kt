/*
 * Constructor fields carry Gson names and null defaults; six lateinit strings are set later and
 * sit outside the data-class equals, hashCode and copy.
 */
package com.melrenia.digital.model.apientities.register

import com.google.gson.annotations.SerializedName

data class NewUser(
    @SerializedName(value = "uid") var uid: String? = null,
    @SerializedName(value = "firebaseToken") var firebaseToken: String? = null,
    @SerializedName(value = "userName") val userName: String? = null,
    @SerializedName(value = "email") var email: String? = null,
    @SerializedName(value = "fullName") val fullName: String? = null) {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var socialImage: String
    lateinit var phone: String
    lateinit var genre: String
    lateinit var birthdate: String
    lateinit var city: String
    lateinit var countryCode: String
}
