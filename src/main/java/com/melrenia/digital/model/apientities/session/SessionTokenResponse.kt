/*
 * Pairs a non-null error string with a SessionTokenData payload that defaults to null when
 * omitted.
 */
package com.melrenia.digital.model.apientities.session

data class SessionTokenResponse(val error: String, val data: SessionTokenData? = null)
