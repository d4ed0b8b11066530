/*
 * Pairs a date string with its timezone type and name; every field is nullable.
 */
package com.melrenia.digital.model.entities.home

data class LiveDate(
    val date: String?,
    val timezone_type: Int?,
    val timezone: String?
)
