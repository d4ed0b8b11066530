/*
 * Holds a date string together with a timezone type number and timezone name.
 */
package com.melrenia.digital.model.entities.podcasts

data class RequestDatetime(
    val date: String,
    val timezone_type: Int,
    val timezone: String
)
