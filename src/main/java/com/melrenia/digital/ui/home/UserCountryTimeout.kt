package com.melrenia.digital.ui.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Shows the manual country selection if the location has not been resolved in time
internal suspend fun CoroutineScope.awaitUserCountryTimeout(fragment: HomeFragment, locationJob: Ref.ObjectRef<Job>) {
    // Waits 6000 ms. If this coroutine is cancelled first, delay throws and the manual dialog
    // never opens.
    delay(6000L)
    if (isActive) {
        withContext(Dispatchers.Main) {
            fragment.finishUserCountryTimeout(locationJob)
        }
    }
}
