/*
 * Identifier, code and QR image string returned for a single requested prize.
 */
package com.melrenia.digital.model.apientities.prizes

data class RequestedPrize(
    val idPrizeRequest: Int,
    val code: String,
    val qrImage: String,
)
