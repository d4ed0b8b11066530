/*
 * Handles the two buttons of the favorite confirmation dialog opened from PlayerFragment:
 * confirming sends the favorite toggle with the user token, cancelling puts the checkbox back to
 * its last known state.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.getUserToken

class PlayerFavoriteDialogListener(private val fragment: PlayerFragment, private val dialog: BasicDialog) :
    BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        // favoriteRequest is lateinit; reading it before it is set throws
        val request = runCatching { fragment.favoriteRequest }.getOrNull()
        if (request != null) {
            fragment.viewModel.toggleFavorite(request, fragment.prefs.getUserToken())
            // The loading view appears only when a request was sent; the dialog itself closes in
            // both cases.
            LoadingView.showDialog(dialog.requireContext(), false, "")
        }
        
        dialog.dismiss()
    }
    
    override fun onNegativeClick() {
        // The listener is detached while isChecked is reset, so this programmatic revert does not
        // trigger checkboxChangeListener.
        fragment.binding.cbFavorite.setOnCheckedChangeListener(null)
        fragment.binding.cbFavorite.isChecked = fragment.lastFavoriteStatus
        fragment.binding.cbFavorite.setOnCheckedChangeListener(fragment.checkboxChangeListener)
        
        dialog.dismiss()
    }
    
}
