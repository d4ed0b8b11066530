/*
 * Envelope for a favorite result: error is nullable, while data is non-null.
 */
package com.melrenia.digital.model.apientities.news

import com.melrenia.digital.model.apientities.player.ErrorData

data class NewsFavoriteResponse(
    val error: ErrorData?,
    val data: NewsFavoriteData
)
