/*
 * Pairs a nullable error message with a User payload that must always be present.
 */
package com.melrenia.digital.model.apientities.session

import com.melrenia.digital.model.entities.session.User

data class LoginResponse(
    val error: String?,
    val data: User
)
