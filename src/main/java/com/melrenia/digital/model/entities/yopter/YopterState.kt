/*
 * Holds one country value; data-class equality compares that country alone.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterState(
	val country: YopterCountry
)
