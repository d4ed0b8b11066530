/*
 * Falls back to manual country selection. It cancels the location job, hides the loader, stops
 * location updates and marks the country as changed. It then shows a mandatory
 * CountrySelectionDialog if the home fragment is still locating or the permission changed.
 */
package com.melrenia.digital.ui

import android.location.LocationManager
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.stations.StationsData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun showCountryPicker(
    activity: MainActivity,
    locationJob: Ref.ObjectRef<Job>,
    locationManager: LocationManager,
    permissionChanged: Boolean,
) {
    locationJob.element?.cancel()
    LoadingView.hideDialog()
    StationsData.countryHasChanged = true
    locationManager.removeUpdates(activity.locationCallback!!)
    val homeFragment = activity.supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
    if (homeFragment.isLocatingCountry || permissionChanged) {
        // The tag lookup stops a second picker from stacking when this runs more than once.
        if (activity.supportFragmentManager.findFragmentByTag("CountryDialog") == null) {
            CountrySelectionDialog().apply {
                isMandatory = true
                onCountrySelected = { selected ->
                    if (selected) {
                        StationsData.countryHasChanged = true
                        activity.recreate()
                    }
                }
            }.show(activity.supportFragmentManager, "CountryDialog")
        }
    }
}
