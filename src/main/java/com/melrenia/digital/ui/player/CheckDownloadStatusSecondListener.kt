/*
 * Reacts to a dialog: its positive button brings back the fragment's download button with no
 * indicator and closes the dialog, while negative does nothing.
 */
package com.melrenia.digital.ui.player

import com.melrenia.digital.utils.dialog.BasicDialog

internal class CheckDownloadStatusSecondListener(
    private val fragment: PlayerFragment,
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        fragment.showDownloadBtnWithoutIndicator()
        dialog.dismiss()
    }

    override fun onNegativeClick() {}
}
