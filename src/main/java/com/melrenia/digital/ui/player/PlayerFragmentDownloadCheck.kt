/*
 * Looks up the current episode's download record by content URL and then, on the main thread, runs
 * either the found-episode handler or the no-episode handler.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.utils.persistence.OngoingDownloads
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerFragmentDownloadCheck(private val fragment: PlayerFragment) {
    
    suspend operator fun invoke() {
        
        // The database query runs on whichever dispatcher called this; only the handlers are moved
        // to the main thread.
        val db = DownloadsDatabase.getInstance(fragment.requireContext())
        
        val episode = db.downloadsDao.getDownloadByUrl(
            OngoingDownloads.currentEpisode?.contentUrl ?: ""
        )
        
        if (episode != null) {
            withContext(Dispatchers.Main) {
                PlayerFragmentEpisodeFound(episode)()
            }
        } else {
            withContext(Dispatchers.Main) {
                PlayerFragmentNoEpisode(fragment)()
            }
        }
    }
}
