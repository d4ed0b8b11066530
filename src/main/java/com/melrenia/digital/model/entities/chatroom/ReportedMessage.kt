/*
 * Carries a single non-null success flag and nothing else.
 */
package com.melrenia.digital.model.entities.chatroom

data class ReportedMessage(
    val success: Boolean
)
