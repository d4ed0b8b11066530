/*
 * Request body naming a plaza id with mutable weekday and current time strings.
 */
package com.melrenia.digital.model.apientities.player

data class HistoryRequest(
    val idPlaza: Int,
    var weekday: String,
    var currentTime: String,
)
