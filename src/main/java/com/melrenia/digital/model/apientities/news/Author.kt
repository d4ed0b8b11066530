/*
 * Pairs a non-null href string with an embeddable flag, neither of them nullable.
 */
package com.melrenia.digital.model.apientities.news

data class Author(
    val embeddable: Boolean,
    val href: String
)
