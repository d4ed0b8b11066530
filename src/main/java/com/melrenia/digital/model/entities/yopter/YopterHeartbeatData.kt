/*
 * One heartbeat sample pairing customer and device ids with coordinates, altitude, accuracy and
 * the beatAt string.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterHeartbeatData(
    val customer: YopterHeartbeatCustomer,
    val latitude: Double,
    val longitude: Double,
    val beatAt: String,
    val altitude: Long,
    val accuracy: Long,
    val customerDevice: CustomerDevice
)
