/*
 * Closes the BasicDialog whichever button is pressed; both clicks only call dismiss.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.utils.dialog.BasicDialog

class DownloadImageDialogListener (private val dialog: BasicDialog): BasicDialog.DialogClickListener
{

    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
