/*
 * Holds only a nullable success flag for an unjoin result.
 */
package com.melrenia.digital.model.entities.live

data class UserUnjoined(
    val success: Boolean?
)
