/*
 * Wraps a single non-null rendered string.
 */
package com.melrenia.digital.model.entities.mainpage

data class Title(
    val rendered: String
)
