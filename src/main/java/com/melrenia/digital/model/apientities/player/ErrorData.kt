/*
 * Immutable pair of a numeric code and a message string.
 */
package com.melrenia.digital.model.apientities.player

data class ErrorData(
    val code: Int,
    val message: String
)
