/*
 * Confirm signs the user out, closes the dialog, backs out of the current screen and opens the
 * social login screen; cancel does nothing.
 */
package com.melrenia.digital.ui.stations

import android.content.Intent

import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class StationsLogoutDialogListener(
    private val fragment: StationsFragment,
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        fragment.auth.signOut()
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
        // Login is launched only after sign-out and the back press.
        val intent = Intent(
            dialog.requireActivity(),
            LoginSocialActivity::class.java
        )
        dialog.startActivity(intent)
    }

    override fun onNegativeClick() {

    }
}
