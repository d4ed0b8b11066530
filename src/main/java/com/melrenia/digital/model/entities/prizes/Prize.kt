/*
 * Immutable prize record: every field is a non-null val, and expirationDate stays an unparsed
 * String.
 */
package com.melrenia.digital.model.entities.prizes

data class Prize(
        val idPrize: Int,
        val title: String,
        val image: String,
        val expirationDate: String,
        val description: String,
        val prize: String,
        val mechanics: String,
        val terms: String
)
