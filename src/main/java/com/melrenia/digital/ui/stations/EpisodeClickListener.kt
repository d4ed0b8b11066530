/*
 * Forwards a tapped Episode to the fragment's onEpisodeClicked, as a plain Kotlin function object.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode

internal class EpisodeClickListener(private val fragment: StationContentEpisodesFragment) :
    (Episode) -> Unit {
    override fun invoke(episode: Episode) = fragment.onEpisodeClicked(episode)
}
