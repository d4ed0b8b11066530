/*
 * Handles the two buttons of a BasicDialog: the positive button only dismisses it, while the
 * negative button first opens the system app-details settings screen for this app, then dismisses
 * it.
 */
package com.melrenia.digital.ui.chatroom

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.melrenia.digital.utils.dialog.BasicDialog

class AppSettingsDialogListener (private val dialog: BasicDialog): BasicDialog.DialogClickListener
{

    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", dialog.requireContext().packageName, null))
        dialog.startActivity(intent)
        dialog.dismiss()
    }
}
