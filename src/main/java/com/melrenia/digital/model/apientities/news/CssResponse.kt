/*
 * Holds both an ErrorData and a CssData, and neither field is nullable.
 */
package com.melrenia.digital.model.apientities.news

import com.melrenia.digital.model.apientities.player.ErrorData
import com.melrenia.digital.model.entities.news.CssData

data class CssResponse(
    val error: ErrorData,
    val data: CssData
)
