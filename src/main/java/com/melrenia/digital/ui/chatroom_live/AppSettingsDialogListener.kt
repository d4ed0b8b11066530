/*
 * Wires a BasicDialog's buttons: the positive one just closes it, and the negative one opens this
 * app's system settings page, then closes it.
 */
package com.melrenia.digital.ui.chatroom_live

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.melrenia.digital.utils.dialog.BasicDialog

internal class AppSettingsDialogListener(
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", dialog.requireContext().packageName, null)
        )
        // The settings screen is launched before dismiss, while the dialog still has its context.
        dialog.startActivity(intent)
        dialog.dismiss()
    }
}
