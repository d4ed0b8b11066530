/*
 * Carries the previous session token as its only field.
 */
package com.melrenia.digital.model.apientities.session

data class SessionRefreshRequest(val oldSessionToken: String)
