/*
 * Describes a plaza message and its mentions for notification, where only the attachment may be
 * null.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.entities.chatroom.Mention
import java.util.ArrayList

data class NotifyMentionRequest (
    val idPlaza: Int,
    val idMessageFirebase: String,
    val typeMessage: String,
    val message: String,
    val attachment: String?,
    val mentions: ArrayList<Mention>
)
