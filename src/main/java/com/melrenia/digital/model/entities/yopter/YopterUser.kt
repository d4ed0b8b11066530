/*
 * Groups a user's numeric id, email, integer email-validation value and nested status record.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterUser (
    val idUser: Int,
    val email: String,
    val emailValidated: Int,
	val userStatus: YopterUserStatus
)
