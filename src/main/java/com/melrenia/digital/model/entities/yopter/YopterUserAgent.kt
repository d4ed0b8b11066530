/*
 * Describes the calling app and device; osType, location, notifications and bluetooth have default
 * values, so callers may omit them.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterUserAgent(
	val appVersion: String,
	val appBuild: Int,
	val osType: Int = 2,
	val osVersion: String,
	val language: String,
	val model: String,
	val carrier: String,
	val macAddress: String,
	val location: Int =1,
	val notifications: Int =0,
	val  bluetooth: Int =0,
	val  sdkVersion: String
)
