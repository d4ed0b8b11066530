/*
 * Has the same shape as Content: rendered text plus a protected flag.
 */
package com.melrenia.digital.model.apientities.news

data class Excerpt(
    val rendered: String,
    val protected: Boolean
)
