/*
 * Wraps podcast data with a total, default 0, and an optional error, default null.
 */
package com.melrenia.digital.model.apientities.podcasts

import com.melrenia.digital.model.apientities.player.ErrorData

data class PodcastResponse(
    val data: PodcastData,
    val total: Int = 0,
    val error: ErrorData? = null
)
