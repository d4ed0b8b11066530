/*
 * Login payload holding email and password as plain strings, plus device, agent, context, an
 * anonymous integer and an external id.
 */
package com.melrenia.digital.model.entities.yopter

data class YopterLoginRequestClear(
    val password: String,
    val email: String,
    val anonymous: Int,
    val customerDevice: YopterCustomerDevice,
    val agent: YopterUserAgent,
    val context: YopterContext,
    val idExternal: String
)
