/*
 * Term link carrying its taxonomy name, embeddable flag and href.
 */
package com.melrenia.digital.model.apientities.news

data class WpTerm(
    val taxonomy: String,
    val embeddable: Boolean,
    val href: String
)
