/*
 * Holds the privacy and terms texts as two required, non-null strings.
 */
package com.melrenia.digital.model.entities.legal

data class LegalData(
    val privacy: String,
    val terms: String
)
