/*
 * Fetches ad banners through AdsRepository and stores their data on the shared AdData instance; a
 * null response stores null.
 */
package com.melrenia.digital.ui

import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.network.APIModule
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun loadAdBanners() {
    try {
        AdData.instance.adBannersData =
            AdsRepository(APIModule.getAPIService())
                .getAdBanners()
                ?.data
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; only other exceptions are
        // swallowed.
        throw e
    } catch (e: Exception) {
        // Banners are optional; failures are ignored
    }
}
