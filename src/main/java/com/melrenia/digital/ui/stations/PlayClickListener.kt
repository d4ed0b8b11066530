/*
 * Forwards an Episode from a play-button tap to the fragment's onButtonPlayClicked handler.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode

internal class PlayClickListener(private val fragment: StationContentEpisodesFragment) :
    (Episode) -> Unit {
    override fun invoke(episode: Episode) = fragment.onButtonPlayClicked(episode)
}
