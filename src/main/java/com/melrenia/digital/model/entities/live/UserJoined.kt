/*
 * Reports a join result as a nullable success flag plus a nullable current user count.
 */
package com.melrenia.digital.model.entities.live

data class UserJoined(
    val success: Boolean?,
    val currentUsers: Int?
)
