package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.player.AudioPlayer

/**
 * Callable wrapper for an episode with no download and no connection: the fragment shows its
 * no-connection dialog and playback pauses.
 */
class PlayerFragmentNoEpisode(private val fragment: PlayerFragment) {

    operator fun invoke() {
        fragment.showNoConnectionDialog()
        AudioPlayer.pause()
    }
}
