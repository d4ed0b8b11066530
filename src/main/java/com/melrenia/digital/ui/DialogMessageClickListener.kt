/*
 * Adapts two lambdas to BasicDialog's click callbacks. When cancellable is true, either button
 * dismisses the dialog before running its event; otherwise the dialog is left open.
 */
package com.melrenia.digital.ui

import com.melrenia.digital.utils.dialog.BasicDialog

class DialogMessageClickListener(
    private val cancellable: Boolean,
    private val dialog: BasicDialog,
    private val positiveEvent: () -> Unit,
    private val negativeEvent: () -> Unit
) : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        if (cancellable) {
            dialog.dismiss()
        }
        positiveEvent()
    }

    override fun onNegativeClick() {
        if (cancellable) {
            dialog.dismiss()
        }
        negativeEvent()
    }
}
