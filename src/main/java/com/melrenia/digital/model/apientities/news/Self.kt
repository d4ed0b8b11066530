package com.melrenia.digital.model.apientities.news

/**
 * Same single href shape as About.
 */
data class Self(
    val href: String
)
