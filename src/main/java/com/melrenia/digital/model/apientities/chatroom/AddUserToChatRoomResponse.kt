/*
 * Wraps a required AddUserToChatRoom payload with an optional ErrorResponse, which defaults to
 * null in the constructor.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.chatroom.AddUserToChatRoom

data class AddUserToChatRoomResponse(
    val error: ErrorResponse? = null,
    val data: AddUserToChatRoom
)
