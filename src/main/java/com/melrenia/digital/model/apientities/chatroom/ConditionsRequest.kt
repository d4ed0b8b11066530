/*
 * Holds an Int user id and the acceptCondService flag together; both are required.
 */
package com.melrenia.digital.model.apientities.chatroom

data class ConditionsRequest(
    val idUser: Int,
    val acceptCondService: Boolean
)
