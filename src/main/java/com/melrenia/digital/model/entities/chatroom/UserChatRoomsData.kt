/*
 * Wraps a nullable success flag with a non-null list of UserChatRooms.
 */
package com.melrenia.digital.model.entities.chatroom

data class UserChatRoomsData(
    val success: Boolean?,
    val chatrooms: List<UserChatRooms>
)
