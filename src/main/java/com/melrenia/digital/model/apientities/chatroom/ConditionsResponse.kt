/*
 * Pairs a required User payload with an optional ErrorResponse that stays null unless given.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.session.User

data class ConditionsResponse(
    val error: ErrorResponse? = null,
    val data: User
)
