/*
 * Pairs a non-null error string with a non-null UserDeletedData payload, so both must be present.
 */
package com.melrenia.digital.model.apientities.deleteUser

data class deleteUserResponse (
    val error : String,
    val data : UserDeletedData
)
