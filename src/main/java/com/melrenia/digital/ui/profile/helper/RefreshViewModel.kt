/*
 * Holds refresh signals as LiveData; makeRefresh uses postValue, so it may be called off the main
 * thread.
 */
package com.melrenia.digital.ui.profile.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RefreshViewModel : ViewModel() {

    val onProfileRefresh = MutableLiveData<Boolean>()
    val refreshDownloads = MutableLiveData<Boolean>()

    fun makeRefresh() {
        onProfileRefresh.postValue(true)
    }
}
