/*
 * Shows the downloaded episodes in the fragment's filtered list, or the empty-result view when
 * there are none. Either way it clears the loader flag, hides the loading dialog and hands
 * episodesByPodcast to the adapter.
 */
package com.melrenia.digital.ui.stations

import android.view.View
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.loader.LoadingView

internal fun StationContentEpisodesFragment.populateDownloads(allList: List<DownloadedEpisode>) {
  if (allList.isNotEmpty()) {
    binding.emptyContainer.noResultRoot.visibility = View.GONE
    episodesByPodcast.clear()
    // a boolean marker is inserted after every third episode
    var i = 0
    for (episode in allList) {
      i++
      episodesByPodcast.add(episode)
      // For example, seven episodes give e1, e2, e3, true, e4, e5, e6, true, e7, with no marker
      // after a final group shorter than three.
      if (i == 3) {
        episodesByPodcast.add(true)
        i = 0
      }
    }

    hasActiveLoader = false
    LoadingView.hideDialog()
    filteredAdapter.itemList = episodesByPodcast
    filteredAdapter.notifyDataSetChanged()
  } else {
    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
    episodesByPodcast.clear()
    hasActiveLoader = false
    LoadingView.hideDialog()
    filteredAdapter.itemList = episodesByPodcast
    filteredAdapter.notifyDataSetChanged()
  }
}
