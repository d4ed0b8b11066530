/*
 * Wraps EpisodesFragment.onPressAndHold as an (Episode) -> Unit function object that passes each
 * episode on unchanged.
 */
package com.melrenia.digital.ui.episodes

import com.melrenia.digital.model.entities.episodes.Episode

internal class PressAndHoldHandler(
    private val fragment: EpisodesFragment
) : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        fragment.onPressAndHold(episode)
    }
}
