/*
 * Wraps a required availability payload with an optional error message that defaults to null.
 */
package com.melrenia.digital.model.apientities.prizes

data class PrizeAvailabilityResponse(val error: String? = null, val data: PrizeAvailability)
