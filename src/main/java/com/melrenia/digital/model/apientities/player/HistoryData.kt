/*
 * Groups HistoryProgram entries into previous, current and next, all nullable and defaulting to
 * null.
 */
package com.melrenia.digital.model.apientities.player

import com.melrenia.digital.model.entities.player.HistoryProgram

import java.util.ArrayList

/**
 * The lists are typed as java.util.ArrayList rather than List, so callers must pass that concrete
 * class.
 */
data class HistoryData(
    val previous: ArrayList<HistoryProgram>? = null,
    val current: HistoryProgram? = null,
    val next: ArrayList<HistoryProgram>? = null
)
