/*
 * Holds one talent's identity and photo as an immutable value type.
 */
package com.melrenia.digital.model.entities.talent

data class Talent(
        val fullName: String,
        val idUser: Int,
        val userName: String,
        val userPhoto: String
)
