/*
 * Identifies a client device by three strings, nested in the login request.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterCustomerDevice (
    val idOnCloud: String,
    val deviceModel: String,
    val idAdvertisement: String
)
