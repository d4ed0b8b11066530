/*
 * Pairs a nullable Plaza_idPlaza with a nullable plazaName, so either may be absent.
 */
package com.melrenia.digital.model.entities.chatroom

data class UserChatRooms(
    val Plaza_idPlaza: Int?,
    val plazaName: String?
)
