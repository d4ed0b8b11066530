/*
 * Describes a live broadcast; every field is nullable, with its times nested as LiveDate.
 */
package com.melrenia.digital.model.entities.home

data class Live(
    val id: Int?,
    val idPlaza: Int?,
    val plaza: String?,
    val URL: String?,
    val Date: LiveDate?,
    val Start: LiveDate?,
    val End: LiveDate?,
    val Estatus: Int?)
