/*
 * Wraps an optional error around a required success payload.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.player.ErrorData

data class NotifyMentionResponse (
    val error: ErrorData? = null,
    val data: NotifyMentionResponseData
)
