/*
 * Immutable promotion record with its link, expiry kept as text, and image and thumbnail
 * references.
 */
package com.melrenia.digital.model.entities.station

data class Promotion(
        val idPromotion: Int,
        val url: String,
        val expirationDate: String,
        val image: String,
        val thumb: String
)
