/*
 * Asks the fragment to display its download progress view.
 */
package com.melrenia.digital.ui.player

class PlayerFragmentShowProgress(private val fragment: PlayerFragment) {
    operator fun invoke() {
        fragment.showDownloadProgress()
    }
}
