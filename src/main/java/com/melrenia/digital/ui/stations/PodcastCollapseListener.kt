/*
 * No-argument callback that calls the fragment's onPodcastCollapsed handler when invoked.
 */
package com.melrenia.digital.ui.stations

internal class PodcastCollapseListener(private val fragment: StationContentEpisodesFragment) :
    () -> Unit {
    override fun invoke() = fragment.onPodcastCollapsed()
}
