/*
 * Immutable user record; userName and userPhoto may be null, fullName may not.
 */
package com.melrenia.digital.model.entities.profile

data class TalentProfile(
        val idUser: Int,
        val fullName: String,
        val userName: String?,
        val userPhoto: String?,
        val followed: Boolean
)
