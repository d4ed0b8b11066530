/*
 * Holds a user's id, names, photo and follow flag plus a nullable email.
 */
package com.melrenia.digital.model.entities.profile

data class UserProfile(
        val idUser: Int,
        val fullName: String,
        val email: String?,
        val userName: String?,
        val userPhoto: String?,
        val followed: Boolean
)
