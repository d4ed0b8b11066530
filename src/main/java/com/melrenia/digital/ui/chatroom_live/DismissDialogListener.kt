package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.utils.dialog.BasicDialog

/**
 * Both buttons only dismiss the dialog; neither choice triggers anything else.
 */
internal class DismissDialogListener(
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
