/*
 * Listener for the no-connection notice: the positive button just closes it, and the negative does
 * nothing.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.dialog.BasicDialog

class PlayerNoConnectionListener(private val dialog: BasicDialog) : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {

    }
}
