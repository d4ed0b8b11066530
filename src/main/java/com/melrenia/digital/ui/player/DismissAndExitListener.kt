/*
 * On a positive click it closes the dialog, then sends a back press to the dialog's activity;
 * negative clicks are ignored.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.dialog.BasicDialog

internal class DismissAndExitListener(
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
    }

    override fun onNegativeClick() {}
}
