/*
 * Immutable blocked-user record whose value equality compares all six fields together.
 */
package com.melrenia.digital.model.entities.profile

data class BlockedUser(val idUser: Int, val fullName: String, val email: String, val userName: String, val userPhoto: String, val userRole: String)
