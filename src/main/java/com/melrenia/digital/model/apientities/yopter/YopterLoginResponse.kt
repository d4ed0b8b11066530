/*
 * Login reply with a numeric code, a message, and a data string that may be null.
 */
package com.melrenia.digital.model.apientities.yopter

data class YopterLoginResponse(
    val code: Int,
    val message: String,
    val data: String?,
)
