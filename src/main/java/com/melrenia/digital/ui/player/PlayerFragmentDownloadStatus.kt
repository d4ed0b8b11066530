/*
 * Checks storage and ongoing downloads for the current episode and updates the player's download
 * UI on the main thread. The two checks are independent, so both the download button and the
 * progress view can be shown.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerFragmentDownloadStatus(private val fragment: PlayerFragment) {
    
    suspend operator fun invoke() {
        
        val episodeStatus = fragment.viewModel.episodeExistInStorage(
            OngoingDownloads.currentEpisode?.contentUrl ?: ""
        )
        
        // Offline podcasts show the download button even when no stored file is found.
        if (episodeStatus != null || AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE) {
            withContext(Dispatchers.Main){
                PlayerFragmentShowDownloadButton(fragment)()
            }
        }
        
        val downloadStatus =
            fragment.viewModel.checkIfDownloadExist(OngoingDownloads.currentEpisode?.contentUrl ?: "")
        
        if (downloadStatus != null) {
            // Stores the found download's id on the fragment before the progress view is shown.
            fragment.currentDownloadId = downloadStatus
            withContext(Dispatchers.Main){
                PlayerFragmentShowProgress(fragment)()
            }
        }
    }
}
