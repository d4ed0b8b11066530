/*
 * Holds a success value as a String; deleteUserResponse uses it as its data field.
 */
package com.melrenia.digital.model.apientities.deleteUser

data class UserDeletedData(
    val success : String
)
