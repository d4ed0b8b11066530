/*
 * Signs the user out of Firebase Auth when the positive button is pressed, then closes the dialog,
 * sends a back press to the host activity and starts LoginSocialActivity. The activity is read
 * through the dialog, so the dialog must still be attached at that point. The negative button does
 * nothing.
 */
package com.melrenia.digital.ui.chatroom

import android.content.Intent
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class SignOutDialogListener(private val dialog: BasicDialog): BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        val auth = Firebase.auth
        auth.signOut()
        dialog.dismiss()

        dialog.requireActivity().onBackPressed()
        val intent =
            Intent(
                dialog.requireActivity(),
                LoginSocialActivity::class.java,
            )
        dialog.startActivity(intent)
    }

    override fun onNegativeClick() {
        // Not implemented
    }

}
