package com.melrenia.digital.model.apientities.usercontent

/**
 * The error of a reply: the status it stands for and the server's message. code reads value.
 */
data class ErrorResponse(
    val value: Int = 0,
    val message: String = ""
) {
    val code: Int get() = value
}
