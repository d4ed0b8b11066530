/*
 * Dialog click listener where the positive and the negative button both just dismiss the dialog.
 */
package com.melrenia.digital.ui.profile.favorites

import com.melrenia.digital.utils.dialog.BasicDialog

class DismissDialogListener(private val dialog: BasicDialog) : BasicDialog.DialogClickListener {
  override fun onPositiveClick() {
    dialog.dismiss()
  }

  override fun onNegativeClick() {
    dialog.dismiss()
  }

}
