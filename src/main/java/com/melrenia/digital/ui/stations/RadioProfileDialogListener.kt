/*
 * Dialog click handler whose confirm button acts as a back press on the host activity; cancel does
 * nothing.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.utils.dialog.BasicDialog

class RadioProfileDialogListener(private val dialog: BasicDialog) : BasicDialog.DialogClickListener {

    override fun onPositiveClick() {
        dialog.requireActivity().onBackPressed()
    }

    override fun onNegativeClick() {

    }
}
