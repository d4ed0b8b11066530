/*
 * Pairs a numeric status id with its name, as nested inside YopterUser.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterUserStatus(
	val idUserStatus: Int,
	val name: String
)
