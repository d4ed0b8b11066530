/*
 * Keeps the ad banner list in one shared instance and signals through LiveData when it has been
 * assigned, so observers can read adBannersData once true arrives.
 */
package com.melrenia.digital.utils.ads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.model.apientities.ads.AdBannerList

class AdData {
    var adBannersData : AdBannerList? = null
        set(value){
            field = value
            // postValue can be called from any thread, and every assignment posts true, including
            // null.
            _isDataReady.postValue(true)
        }

    private val _isDataReady = MutableLiveData<Boolean>()
    val isDataReady: LiveData<Boolean> = _isDataReady
    /**
     * JvmName avoids a JVM clash with the property getter, which is also named isDataReady.
     */
    @JvmName("isDataReadyData")
    fun isDataReady() = isDataReady

    /**
     * Companion object to make AdData a singleton
     */
    companion object {
        val instance = AdData()
    }
}
