/*
 * Handles the sign-out confirmation dialog, where the positive button signs out through the
 * fragment's auth and opens the login screen.
 */
package com.melrenia.digital.ui.stations

import android.content.Intent
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class LogoutDialogListener(
  private val fragment: StationContentEpisodesFragment,
  private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {
  override fun onNegativeClick() {}

  override fun onPositiveClick() {
    // signOut runs before the dialog closes and before the login activity is started.
    fragment.auth.signOut()
    dialog.dismiss()
    dialog.requireActivity().onBackPressed()
    val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
    dialog.startActivity(intent)
  }
}
