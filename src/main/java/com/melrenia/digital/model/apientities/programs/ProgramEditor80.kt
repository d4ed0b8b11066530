/*
 * Holds one program as non-null values: an Int id_programa and nine String fields such as
 * hora_inicio and slug.
 */
package com.melrenia.digital.model.apientities.programs

data class ProgramEditor80(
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
