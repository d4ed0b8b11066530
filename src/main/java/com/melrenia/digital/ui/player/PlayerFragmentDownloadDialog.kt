/*
 * Adds a confirmation dialog to PlayerFragment for removing a downloaded episode. Confirming
 * deletes the download through the view model and points the shared AudioPlayer and the saved
 * last-played record at the episode's online URL. It then restores the plain download button.
 * Cancelling only dismisses the dialog.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.R
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.readLastPlayedInfo
import com.melrenia.digital.utils.persistence.saveLastPlayedInfo
import com.melrenia.digital.utils.player.AudioPlayer

internal fun PlayerFragment.showDeleteDownloadDialog(episode: DownloadedEpisode) {

    val deleteDownloadDialog = BasicDialog()

    deleteDownloadDialog.title = getString(R.string.download_delete_title)
    deleteDownloadDialog.positive = getString(R.string.cancel)
    // The accept label sits on the negative button, so onNegativeClick is the path that performs
    // the deletion.
    deleteDownloadDialog.negative = getString(R.string.accept)

    deleteDownloadDialog.clickListener = object : BasicDialog.DialogClickListener {
        override fun onPositiveClick() {
            deleteDownloadDialog.dismiss()
        }

        override fun onNegativeClick() {

            // contentUrl is the remote address, reused below for the live player, the current
            // ongoing-download entry and the stored last-played info.
            val contentUri = episode.contentUrl
            viewModel.deleteDownload(episode)

            // The deleted file was playing: fall back to streaming the episode online
            if (AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE) {
                AudioPlayer.audioURI = contentUri
                AudioPlayer.playerType = PlayerTypes.PODCAST_ONLINE
                AudioPlayer.playPodcast(false)
                OngoingDownloads.currentEpisode?.audioUri = contentUri
            }

            showDownloadBtnWithoutIndicator()

            // When no last-played info is stored, nothing is rewritten; otherwise the same record
            // is switched to online playback and saved back.
            prefs.readLastPlayedInfo()?.apply {
                audioUri = contentUri
                playerType = PlayerTypes.PODCAST_ONLINE
                contentUrl = contentUri
                prefs.saveLastPlayedInfo(this)
            }

            deleteDownloadDialog.dismiss()
        }
    }

    deleteDownloadDialog.show(childFragmentManager, null)
}
