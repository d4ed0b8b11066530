/*
 * Hides the loading dialog, resets the filtered adapter to a copy of episodesByPodcast, redraws it
 * and closes the filter view.
 */
package com.melrenia.digital.ui.episodes

import com.melrenia.digital.utils.loader.LoadingView

fun refreshFilteredEpisodes(fragment: EpisodesFragment) {
    LoadingView.hideDialog()
    fragment.filteredAdapter.itemList = ArrayList(fragment.episodesByPodcast)
    fragment.filteredAdapter.notifyDataSetChanged()
    fragment.closeFilterView()
}
