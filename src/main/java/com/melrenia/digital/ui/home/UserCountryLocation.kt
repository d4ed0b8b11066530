/*
 * Stores the resolved coordinates in RadioPlayerManager, saves the matching radio region to
 * preferences and stops location updates.
 */
package com.melrenia.digital.ui.home

import android.location.Location
import com.melrenia.digital.model.apientities.tunein.report.Location as ReportLocation
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.saveRadioLocation
import com.melrenia.digital.utils.player.RadioPlayerManager

internal fun HomeFragment.applyUserCountry(location: Location, countryCode: String?) {
    LoadingView.hideDialog()
    RadioPlayerManager.location = ReportLocation(location.latitude.toString(), location.longitude.toString())
    // Only US and MX map to a region. Any other code, null included, throws before updates are
    // removed, so the caller must catch it.
    prefs.saveRadioLocation(
        when (countryCode) {
            "US" -> RadioPlayerManager.RadioLocations.USA
            "MX" -> RadioPlayerManager.RadioLocations.MEX
            else -> throw IllegalArgumentException()
        }
    )
    locationManager.removeUpdates(locationCallback)
    isLocatingCountry = false
}
