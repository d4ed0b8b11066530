/*
 * Handles a logout dialog's buttons: positive signs out of Firebase, dismisses, sends a back press
 * to the activity and opens the social login screen; negative does nothing.
 */
package com.melrenia.digital.ui.profile.favorites

import android.content.Intent
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class LogoutDialogListener(private val dialog: BasicDialog) : BasicDialog.DialogClickListener {
  override fun onPositiveClick() {
    Firebase.auth.signOut()
    dialog.dismiss()
    dialog.requireActivity().onBackPressed()
    val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
    dialog.startActivity(intent)
  }

  override fun onNegativeClick() {

  }
}
