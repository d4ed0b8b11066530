/*
 * Wraps a single rendered string, which is declared non-null.
 */
package com.melrenia.digital.model.apientities.news

data class Guid(
    val rendered: String
)
