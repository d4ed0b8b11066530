/*
 * Starts downloading the audio currently loaded in AudioPlayer through the fragment's
 * downloadFile.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.player.AudioPlayer

class PlayerFragmentDownloadStarter(private val fragment: PlayerFragment) {
    
    operator fun invoke() {
        fragment.run {
            downloadFile(AudioPlayer.audioURI!!)
        }
    }
}
