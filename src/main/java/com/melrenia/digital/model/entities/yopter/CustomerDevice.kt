/*
 * Wraps a single numeric device id, nested inside each heartbeat entry.
 */
package com.melrenia.digital.model.entities.yopter

data class CustomerDevice(
    val idDevice: Long,
)
