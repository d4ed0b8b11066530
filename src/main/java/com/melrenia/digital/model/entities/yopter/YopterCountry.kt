/*
 * Holds a country as an integer id paired with a name.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterCountry(
    val idCountry: Int,
    val name: String
)
