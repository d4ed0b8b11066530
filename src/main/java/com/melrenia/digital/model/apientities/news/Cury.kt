/*
 * Holds a name, an href and a templated flag, none of them nullable.
 */
package com.melrenia.digital.model.apientities.news

data class Cury(
    val name: String,
    val href: String,
    val templated: Boolean
)
