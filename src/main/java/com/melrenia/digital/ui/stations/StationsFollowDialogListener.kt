/*
 * Confirm toggles following of the fragment's current station, for a signed-in user only, using
 * the stored user token.
 */
package com.melrenia.digital.ui.stations

import android.content.Context

import com.melrenia.digital.model.apientities.station.StationFollowRequest
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.persistence.getUserToken

class StationsFollowDialogListener(
    private val fragment: StationsFragment,
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        // Without a signed-in user the dialog just closes and no request is sent.
        if (fragment.auth.currentUser != null) {
            // The token is read from the app's private preferences file, named after the package.
            val sharedPreferences = dialog.requireContext().getSharedPreferences(
                dialog.requireContext().packageName, Context.MODE_PRIVATE
            )
            val token = sharedPreferences.getUserToken()

            fragment.viewModel.toggleStationFollow(
                StationFollowRequest(fragment.newIdPlaza),
                token
            )
        }
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
