/*
 * Reverse-geocodes a location fix to one country code. It then calls applyUserCountry on the main
 * dispatcher, since that call dismisses fragments and recreates the activity.
 */
package com.melrenia.digital.ui

import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun resolveUserCountry(
    activity: MainActivity,
    locationJob: Ref.ObjectRef<Job>,
    location: Location,
    prefs: SharedPreferences?,
    locationManager: LocationManager,
) {
    val geocoder = Geocoder(activity)
    try {

        // The job held in locationJob is cancelled before the lookup, whether or not the lookup
        // succeeds.
        locationJob.element?.cancel()
        @Suppress("DEPRECATION") val addresses = geocoder.getFromLocation(
            location.latitude,
            location.longitude,
            1,
        )
        // A null result throws here and an empty list throws at first(); both land in the catch.
        addresses!!
        val countryCode = addresses.first().countryCode
        withContext(Dispatchers.Main) {
            applyUserCountry(
                activity,
                location,
                countryCode,
                prefs,
                locationManager,
            )
        }
    } catch (e: Exception) {
        // Geocoding or country failures leave the current country untouched
    }
}
