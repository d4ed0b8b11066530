/*
 * Fetches ad banners through AdsRepository and stores their data in the shared AdData instance; if
 * anything throws, the stored data is left as it was.
 */
package com.melrenia.digital.ui.episodes

import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.network.APIModule

suspend fun loadAdBanners() {
    try {
        val adData = AdData.instance
        val repository = AdsRepository(APIModule.getAPIService())
        val adBanners = repository.getAdBanners()
        // A null response stores null here.
        adData.adBannersData = adBanners?.data
    } catch (e: Exception) {
        // Banner loading failures are ignored
    }
}
