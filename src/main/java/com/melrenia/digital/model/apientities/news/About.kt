/*
 * Holds one non-null href string, and data class equality compares only that string.
 */
package com.melrenia.digital.model.apientities.news

data class About(
    val href: String
)
