/*
 * Click listener for a BasicDialog: the positive button signs out of Firebase Auth, dismisses the
 * dialog, triggers back navigation on its activity and then starts LoginSocialActivity from the
 * dialog; the negative button does nothing.
 */
package com.melrenia.digital.ui.chatroom_live

import android.content.Intent
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class SetupObserversLogoutListener(
    private val dialog: BasicDialog
): BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        val firebaseAuth = Firebase.auth
        firebaseAuth.signOut()
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
        val intent =
            Intent(
                dialog.requireActivity(),
                LoginSocialActivity::class.java
            )
        dialog.startActivity(intent)
    }

    override fun onNegativeClick() {

    }

}
