/*
 * Ends country detection when it has run too long. It cancels the pending location job, stops
 * updates and marks the country as changed. It then shows a mandatory picker unless one with the
 * same tag is already present.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.stations.StationsData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun HomeFragment.finishUserCountryTimeout(locationJob: Ref.ObjectRef<Job>) {
    locationJob.element?.cancel()
    LoadingView.hideDialog()
    isLocatingCountry = false
    StationsData.countryHasChanged = true
    locationManager.removeUpdates(locationCallback)
    val tag = "CountryDialog"
    val fragmentManager = childFragmentManager
    if (fragmentManager.findFragmentByTag(tag) == null) {
        val dialogFragment = CountrySelectionDialog()
        dialogFragment.isMandatory = true
        dialogFragment.onCountrySelected = {
            if (it) {
                isLocatingCountry = false
                StationsData.countryHasChanged = true
                dialogFragment.requireActivity().recreate()
            }
        }
        dialogFragment.show(fragmentManager, tag)
    }
}
