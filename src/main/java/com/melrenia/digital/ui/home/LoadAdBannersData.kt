/*
 * Fetches ad banners from the API into the shared AdData instance; any failure leaves the earlier
 * banner data unchanged.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.network.APIModule

suspend fun loadAdBannersData() {
    try {
        val data = AdData.instance
        val adsRepository = AdsRepository(APIModule.getAPIService())
        val adBannersResponse = adsRepository.getAdBanners()
        data.adBannersData = adBannersResponse?.data
    } catch (_: Exception) {
    }
}
