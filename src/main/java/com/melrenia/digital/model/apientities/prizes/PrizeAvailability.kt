/*
 * Flags for whether a prize is available and whether this or another reward was won, with the
 * delivery date kept as a string.
 */
package com.melrenia.digital.model.apientities.prizes

data class PrizeAvailability(
    val available: Boolean,
    val anotherRewardWon: Boolean,
    val rewardWon: Boolean,
    val deliveryDate: String,
)
