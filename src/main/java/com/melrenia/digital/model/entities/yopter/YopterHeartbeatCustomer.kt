/*
 * Carries only a customer id, nested inside each heartbeat entry.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterHeartbeatCustomer(
    val idCustomer: Long
)
