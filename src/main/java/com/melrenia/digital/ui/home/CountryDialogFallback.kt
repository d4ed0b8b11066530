/*
 * Hides the loader, clears the locating flag and opens a mandatory country picker in the child
 * fragment manager; the tag lookup keeps a second picker from stacking on one already shown.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView

internal fun HomeFragment.showCountryFallback() {
    LoadingView.hideDialog()
    isLocatingCountry = false
    val tag = "CountryDialog"
    val fragmentManager = childFragmentManager
    if (fragmentManager.findFragmentByTag(tag) == null) {
        val dialogFragment = CountrySelectionDialog()
        dialogFragment.isMandatory = true
        dialogFragment.onCountrySelected = {
            isLocatingCountry = false
        }
        dialogFragment.show(fragmentManager, tag)
    }
}
