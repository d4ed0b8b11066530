/*
 * Featured-media link with an embeddable flag, both bound by name.
 */
package com.melrenia.digital.model.apientities.news

data class WpFeaturedmedia(
    val embeddable: Boolean,
    val href: String
)
