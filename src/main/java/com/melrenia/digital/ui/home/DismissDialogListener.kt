/*
 * Dialog click listener whose positive click only dismisses the BasicDialog it holds; negative
 * click does nothing.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.utils.dialog.BasicDialog

class DismissDialogListener(private val dialog: BasicDialog): BasicDialog.DialogClickListener
{
    override fun onPositiveClick() { dialog.dismiss() }

    override fun onNegativeClick() { }
}
