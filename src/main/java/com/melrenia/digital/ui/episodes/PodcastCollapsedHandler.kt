/*
 * Wraps EpisodesFragment.onPodcastCollapsed as a function object that takes no arguments.
 */
package com.melrenia.digital.ui.episodes

internal class PodcastCollapsedHandler(
    private val fragment: EpisodesFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onPodcastCollapsed()
    }
}
