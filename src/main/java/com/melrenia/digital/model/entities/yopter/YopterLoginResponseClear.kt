/*
 * Bundles a login reply's status string and token with its customer and device records.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterLoginResponseClear(
	val status: String,
	val token: String,
	val customer: YopterCustomer,
	val customerDevice: CustomerDevice
)
