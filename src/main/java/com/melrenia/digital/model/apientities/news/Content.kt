/*
 * Pairs rendered text with a protected flag, and both fields are non-null.
 */
package com.melrenia.digital.model.apientities.news

data class Content(
    val rendered: String,
    val protected: Boolean
)
