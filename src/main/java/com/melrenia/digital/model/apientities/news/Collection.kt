/*
 * Holds one non-null href string, the same shape as About.
 */
package com.melrenia.digital.model.apientities.news

data class Collection(
    val href: String
)
