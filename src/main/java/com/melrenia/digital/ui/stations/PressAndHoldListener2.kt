/*
 * Forwards a long-pressed Episode to the fragment's onPressAndHold handler, usable as an (Episode)
 * -> Unit.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode

internal class PressAndHoldListener2(private val fragment: StationContentEpisodesFragment) :
    (Episode) -> Unit {
    override fun invoke(episode: Episode) = fragment.onPressAndHold(episode)
}
