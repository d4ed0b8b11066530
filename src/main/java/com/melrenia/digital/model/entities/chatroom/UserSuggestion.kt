/*
 * User record in which userName alone is mutable and every other field is read-only.
 */
package com.melrenia.digital.model.entities.chatroom

data class UserSuggestion(
    val idUser: Int,
    val fullName: String,
    var userName: String,
    val email: String,
    val userPhoto: String,
    val userRole: String
)
