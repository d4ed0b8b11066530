/*
 * Pairs one required LegalData payload with an error string that may be null.
 */
package com.melrenia.digital.model.entities.legal

data class LegalResponse(
    val data: LegalData,
    val error: String?
)
