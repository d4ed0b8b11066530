/*
 * Describes a promotion with url, image, thumb and an expiration date kept as a string.
 */
package com.melrenia.digital.model.entities.home

data class Promo(
        val idPromotion: Int,
        val url: String,
        val expirationDate: String,
        val image: String,
        val thumb: String)
