/*
 * Dialog listener whose positive button only dismisses the dialog; the negative button does
 * nothing.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.utils.dialog.BasicDialog

class ShowDialogErrorListener(
    private val dialog: BasicDialog
): BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {

    }

}
