/*
 * Holds only the boolean outcome of a mention notification.
 */
package com.melrenia.digital.model.apientities.chatroom

data class NotifyMentionResponseData (
    val success: Boolean
)
