/*
 * Pairs a type name with a boolean status; unlike its sibling classes, both fields can be
 * reassigned.
 */
package com.melrenia.digital.model.apientities.configuration

data class SetNotificationRequest(
    var type: String,
    var status: Boolean
)
