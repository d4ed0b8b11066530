/*
 * Pairs an error string with a MailData payload; unlike LoginResponse, the error here is non-null.
 */
package com.melrenia.digital.model.apientities.session

data class MailResponse(
    val error: String,
    val data: MailData
)
