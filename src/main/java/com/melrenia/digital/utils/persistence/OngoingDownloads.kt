/*
 * Shared in-memory download state: Long ids paired with episodes, plus the current episode.
 */
package com.melrenia.digital.utils.persistence

import com.melrenia.digital.room.entities.DownloadedEpisode

object OngoingDownloads {

    val downloadingIdsUrls = arrayListOf<Pair<Long, DownloadedEpisode>>()
    var currentEpisode: DownloadedEpisode? = null
}
