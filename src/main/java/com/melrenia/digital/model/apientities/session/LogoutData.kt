/*
 * Wraps a single success flag, which LogoutResponse carries as its payload.
 */
package com.melrenia.digital.model.apientities.session

data class LogoutData(val success: Boolean)
