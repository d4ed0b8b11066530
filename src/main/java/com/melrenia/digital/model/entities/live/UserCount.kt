/*
 * Carries a current user count, which may be null.
 */
package com.melrenia.digital.model.entities.live

data class UserCount(
    val currentUsers: Int?
)
