/*
 * Dialog listener that closes the dialog before running the matching action. The cancel action
 * runs only when a cancel label was given.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.utils.dialog.BasicDialog

class MessageDialogListener(
    val dialog: BasicDialog,
    val okAction: () -> Unit,
    val cancel: String?,
    val cancelAction: () -> Unit) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.dismiss()
        okAction()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
        if (cancel != null) cancelAction()
    }

}
