/*
 * Stores the fix's coordinates on RadioPlayerManager, maps the country code to a radio region,
 * saves that region and stops location updates. If the region differs from activity.oldLocation,
 * the activity is recreated. For an unsupported code, nothing after the when runs, and
 * resolveUserCountry catches the IllegalArgumentException.
 */
package com.melrenia.digital.ui

import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.persistence.saveRadioLocation
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData

internal fun applyUserCountry(
    activity: MainActivity,
    location: Location,
    countryCode: String?,
    prefs: SharedPreferences?,
    locationManager: LocationManager,
) {
    RadioPlayerManager.location =
        com.melrenia.digital.model.apientities.tunein.report.Location(
            location.latitude.toString(), location.longitude.toString()
        )
    // Only Mexico and the United States are supported; anything else is rejected
    val newRadioLocation = when (countryCode) {
        "MX"      -> RadioPlayerManager.RadioLocations.MEX
        "US" -> RadioPlayerManager.RadioLocations.USA
        else -> throw IllegalArgumentException()
    }
    prefs!!.saveRadioLocation(newRadioLocation)
    // Once a region is chosen, the callback is removed so later fixes do not call this again.
    locationManager.removeUpdates(activity.locationCallback!!)
    if (activity.oldLocation != newRadioLocation) {
        StationsData.countryHasChanged = true
        val homeFragment =
            activity.supportFragmentManager.findFragmentByTag("HOME")
        // Open country pickers under the HOME fragment are dismissed before recreate, because the
        // region has now been set from the location.
        homeFragment?.childFragmentManager?.fragments
            ?.filterIsInstance<CountrySelectionDialog>()
            ?.forEach { it.dismiss() }
        activity.recreate()
    }
}
