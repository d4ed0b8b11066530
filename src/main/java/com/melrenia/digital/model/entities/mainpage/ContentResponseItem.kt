/*
 * Holds one item with an Int id_programa and nine non-null strings, programa through link, none of
 * which has a default, so every value must be passed.
 */
package com.melrenia.digital.model.entities.mainpage

data class ContentResponseItem(
    val id_programa: Int,
    val programa: String,
    val imagen: String,
    val hora_inicio: String,
    val hora_fin: String,
    val dias_semana: String,
    val podcast: String,
    val contenido: String,
    val slug: String,
    val link: String
)
