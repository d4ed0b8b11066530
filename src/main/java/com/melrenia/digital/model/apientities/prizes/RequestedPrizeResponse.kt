/*
 * Both fields default to null, so a response may carry neither an error nor data.
 */
package com.melrenia.digital.model.apientities.prizes

data class RequestedPrizeResponse(val error: String? = null, val data: RequestedPrize? = null)
