/*
 * Looks up the stored download matching the episode's media URL, then switches to the main thread
 * to show it on the home screen.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.episodes.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.displayDownloadedEpisode(episode: Episode) {
    val downloadedEpisode = dao.getDownloadByUrl(episode.mediaContent)
    withContext(Dispatchers.Main) {
        showDownloadedEpisode(episode, requireContext(), downloadedEpisode)
    }
}
