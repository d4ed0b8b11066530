/*
 * Suspends the calling coroutine for seven seconds, then clears the StationsData countryHasChanged
 * flag.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.delay

suspend fun HomeFragment.playLastOrMainDelay()
{
    delay(7000)
    StationsData.countryHasChanged = false
}
