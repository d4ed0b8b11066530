/*
 * Dialog listener: positive dismisses and runs okAction; negative dismisses and runs cancelAction
 * only when a cancel label was given, so with a null label that action never runs.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.utils.dialog.BasicDialog

class ShowDialogMessageListener(
    private val dialog: BasicDialog,
    private val okAction: () -> Unit,
    private val cancel: String?,
    private val cancelAction : () -> Unit
): BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.dismiss()
        okAction.invoke()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
        cancel?.let {
            cancelAction.invoke()
        }
    }
}
