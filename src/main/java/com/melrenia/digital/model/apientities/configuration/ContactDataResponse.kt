/*
 * Wraps contact details with a nullable error text; the data itself cannot be null.
 */
package com.melrenia.digital.model.apientities.configuration

data class ContactDataResponse(
    val error: String?,
    val data: ContactData
)
