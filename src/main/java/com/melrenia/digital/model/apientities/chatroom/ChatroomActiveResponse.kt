/*
 * Pairs a required ChatroomActive payload with an optional ErrorResponse that defaults to null
 * when not passed.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.chatroom.ChatroomActive

data class ChatroomActiveResponse(
    val error: ErrorResponse? = null,
    val data: ChatroomActive
)
