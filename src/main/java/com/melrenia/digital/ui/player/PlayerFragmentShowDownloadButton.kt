/*
 * Shows the fragment's download button together with its indicator.
 */
package com.melrenia.digital.ui.player

class PlayerFragmentShowDownloadButton(private val fragment: PlayerFragment) {
    
    operator fun invoke() {
        fragment.showDownloadBtnWithIndicator()
    }
}
