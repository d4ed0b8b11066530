/*
 * Dialog listener that closes the dialog on the positive button and ignores the negative one.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.utils.dialog.BasicDialog

class ErrorDialogListener(val dialog: BasicDialog) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {}
}
