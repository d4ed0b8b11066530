/*
 * Holds one nullable success flag, so null is an allowed value.
 */
package com.melrenia.digital.model.entities.chatroom

data class AddUserToChatRoom(
    val success: Boolean?,
)
