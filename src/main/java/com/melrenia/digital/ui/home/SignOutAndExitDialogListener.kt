/*
 * On positive click, signs out through the fragment's auth, dismisses the dialog, sends a back
 * press to the host activity, then starts LoginSocialActivity; negative click does nothing.
 */
package com.melrenia.digital.ui.home

import android.content.Intent
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog

class SignOutAndExitDialogListener(private val fragment: HomeFragment, private val dialog: BasicDialog): BasicDialog.DialogClickListener
{
    override fun onPositiveClick()
    {
        fragment.auth.signOut()
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
        dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
    }

    override fun onNegativeClick() { }
}
