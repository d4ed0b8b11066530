/*
 * Reply that reports only whether the session token request succeeded.
 */
package com.melrenia.digital.model.apientities.session

data class SessionTokenData(val success: Boolean)
