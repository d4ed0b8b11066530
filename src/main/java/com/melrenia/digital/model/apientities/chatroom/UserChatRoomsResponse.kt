/*
 * Pairs an optional error object with the user's chat room data; data is non-nullable and has no
 * default.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.chatroom.UserChatRoomsData

data class UserChatRoomsResponse(

    val error: ErrorResponse? = null,

    val data:  UserChatRoomsData

)
