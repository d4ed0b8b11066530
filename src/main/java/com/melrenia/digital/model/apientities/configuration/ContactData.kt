/*
 * Holds three contact strings that cannot be null and are read-only once built.
 */
package com.melrenia.digital.model.apientities.configuration

data class ContactData(
    val email: String,
    val phone: String,
    val whatsapp: String
)
