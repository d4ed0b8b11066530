/*
 * Pairs a success flag with chatActivo, which defaults to true when not passed.
 */
package com.melrenia.digital.model.entities.chatroom

data class ChatroomActive(
    val success: Boolean,
    val chatActivo: Boolean = true
)
