/*
 * Request body for a user event; idCategory defaults to "eventos" when omitted.
 */
package com.melrenia.digital.model.apientities.events

data class UserEventRequest (
    val id: Int,
    var idPlaza: Int?,
    val link: String,
    val video: String,
    val idCategory: String = "eventos"
)
