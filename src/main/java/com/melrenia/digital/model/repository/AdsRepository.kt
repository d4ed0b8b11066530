/*
 * Fetches ad banners by suspending on the API call, returning the body only when the status code
 * maps to success.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.model.apientities.ads.AdsResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes

class AdsRepository(private val apiService: APIService) {
    suspend fun getAdBanners(): AdsResponse? =
        apiService.getAdBanners().let {
            // Any other status, or a missing body, yields null.
            if (NetworkCodes.getStatusByCode(it.code()) == NetworkCodes.SUCCESS && it.body() != null)
                it.body()
            else null
        }
}
