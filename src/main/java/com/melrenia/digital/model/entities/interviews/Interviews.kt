/*
 * Holds one interview entry: id, image and link are fixed, while type, date and url can change,
 * with type and date defaulting to empty strings.
 */
package com.melrenia.digital.model.entities.interviews

data class Interviews (
    val id: Int,
    val image: String?,
    val link: String,
    var type: String = "",
    var date: String = "",
    var url: String?
)
