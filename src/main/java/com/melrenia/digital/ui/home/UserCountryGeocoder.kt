/*
 * Turns a device location into a country code with Geocoder, asking for one address, and hands it
 * to applyUserCountry on the main thread. Any exception falls back to the manual picker, including
 * a null or empty address list and an unsupported country rejected by applyUserCountry.
 */
package com.melrenia.digital.ui.home

import android.location.Geocoder
import android.location.Location
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.geocodeUserCountry(locationJob: Ref.ObjectRef<Job>, location: Location) {
    try {
        locationJob.element?.cancel()
        val geocoder = Geocoder(requireContext())
        isLocatingCountry = false
        val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
        val countryCode = addresses!!.first().countryCode
        withContext(Dispatchers.Main) {
            applyUserCountry(location, countryCode)
        }
    } catch (e: Exception) {
        // Any geocoding or country mapping failure falls back to manual selection
        withContext(Dispatchers.Main) {
            showCountryFallback()
        }
    }
}
