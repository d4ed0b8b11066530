/*
 * Describes a customer by names, a linked user, a state and an integer phone-validation value.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterCustomer (
    val idCustomer: Long,
    val name: String,
    val lastName: String,
    val user: YopterUser,
    val state: YopterState,
    val phoneValidated: Int
)
