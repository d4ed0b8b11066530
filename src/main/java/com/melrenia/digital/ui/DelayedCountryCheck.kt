/*
 * Waits seven seconds, then opens the manual country picker on the main dispatcher unless the
 * coroutine has been cancelled.
 */
package com.melrenia.digital.ui

import android.location.LocationManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.delayedCountryCheck(
    activity: MainActivity,
    locationJob: Ref.ObjectRef<Job>,
    locationManager: LocationManager,
    permissionChanged: Boolean,
) {
    delay(7000)
    // Cancellation during the delay throws there; this check also skips the picker if cancellation
    // arrives just after the delay ends.
    if (isActive) {
        withContext(Dispatchers.Main) {
            showCountryPicker(
                activity,
                locationJob,
                locationManager,
                permissionChanged,
            )
        }
    }
}
