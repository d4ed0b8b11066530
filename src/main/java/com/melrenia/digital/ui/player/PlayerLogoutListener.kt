/*
 * Handles the logout dialog: confirming signs out, closes the dialog, backs out of the current
 * screen and opens the social login screen; cancelling does nothing.
 */
package com.melrenia.digital.ui.player

import android.content.Intent
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class PlayerLogoutListener(private val fragment: PlayerFragment, private val dialog: BasicDialog) :
    BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        fragment.auth.signOut()
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
        dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
    }
    
    override fun onNegativeClick() {

    }
}
