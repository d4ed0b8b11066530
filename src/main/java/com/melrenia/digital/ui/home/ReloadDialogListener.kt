/*
 * On positive click, asks the fragment's view model for home and live data again, dismisses the
 * dialog and shows the loading view; negative click does nothing.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView

class ReloadDialogListener(private val fragment: HomeFragment, private val dialog: BasicDialog): BasicDialog.DialogClickListener
{
    override fun onPositiveClick()
    {
        fragment.viewModel.getHome()
        fragment.viewModel.getLives()
        dialog.dismiss()
        LoadingView.showDialog(dialog.requireContext(), false, "")
    }

    override fun onNegativeClick() { }
}
