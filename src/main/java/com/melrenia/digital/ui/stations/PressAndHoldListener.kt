/*
 * Forwards a long-pressed Episode to the fragment's onPressAndHold handler as a function object.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode

internal class PressAndHoldListener(private val fragment: StationContentEpisodesFragment) :
    (Episode) -> Unit {
    override fun invoke(episode: Episode) = fragment.onPressAndHold(episode)
}
