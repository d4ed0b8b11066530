/*
 * Carries both an error object and the share data, and neither may be null.
 */
package com.melrenia.digital.model.apientities.news

import com.melrenia.digital.model.apientities.player.ErrorData

data class NewsShareResponse(
    val error: ErrorData,
    val data: NewsShareData
)
