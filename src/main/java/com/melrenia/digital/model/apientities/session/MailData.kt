/*
 * Holds an email address together with a user name as one value.
 */
package com.melrenia.digital.model.apientities.session

data class MailData(
    val email: String,
    val userName: String,
)
