/*
 * Handles a reload dialog for StationContentEpisodesFragment, where the positive button repeats
 * the fragment's last episodes or favorites request, marks a loader as active and shows a loading
 * view.
 */
package com.melrenia.digital.ui.stations

import android.content.Context
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.getUserToken

class ReloadDialogListener(
  private val fragment: StationContentEpisodesFragment,
  private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {
  override fun onNegativeClick() {
    dialog.dismiss()
  }

  override fun onPositiveClick() {
    // isFilteredByFavorites decides which request is repeated. The favorites call also needs the
    // user token, which is read from the shared preferences file named after the app's package.
    if (!fragment.isFilteredByFavorites) {
      fragment.viewModel.getEpisodes(fragment.episodesRequest)
    } else {
      val preferences = dialog.requireContext().getSharedPreferences(dialog.requireContext().packageName, Context.MODE_PRIVATE)
      val tokenLogin = preferences.getUserToken()
      fragment.viewModel.getUserFavorites(fragment.favoritesRequest, tokenLogin)
    }
    fragment.hasActiveLoader = true
    LoadingView.showDialog(dialog.requireContext(), false, "")
    dialog.dismiss()
  }
}
