/*
 * Both fields are nullable and default to null, so Mention() is valid.
 */
package com.melrenia.digital.model.entities.chatroom

data class Mention(
    val idUser: Int? = null,
    val userName: String? = null
)
