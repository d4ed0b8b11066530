/*
 * Fetches ad banners into the shared ad singleton; a thrown error leaves earlier data untouched.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.network.APIModule

class StationsAdBannersLoader {
    suspend operator fun invoke() {
        try {
            val adsRepo = AdsRepository(APIModule.APIService)
            // A null response or null data clears the stored banners.
            AdData.instance.adBannersData = adsRepo.getAdBanners()?.data
        } catch (e: Exception){
            // ad banners are optional, failures are ignored
        }
    }
}
