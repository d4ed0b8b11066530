/*
 * Loads the videos of a playlist through the repository and exposes the result as LiveData. The
 * callback posts the response to getVideoListData only when the result is successful and the
 * status is exactly SUCCESS. Every other case posts the status code to errorLiveData, so observers
 * need to watch both streams.
 */
package com.melrenia.digital.viewmodel.youtube

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrenia.digital.model.apientities.youtube.GetVideosFromListReponse
import com.melrenia.digital.model.repository.YoutubeApiRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

class YoutubeViewModel(private val repository: YoutubeApiRepository) : ViewModel() {
    private val _getVideoListData = MutableLiveData<GetVideosFromListReponse>()
    val getVideoListData: LiveData<GetVideosFromListReponse> = _getVideoListData

    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    fun getVideosFromList(playListItem: String) {
        repository.getVideosFromList(playListItem, object : ResultConsumer<GetVideosFromListReponse> {
            override fun consume(result: Result<GetVideosFromListReponse>, statusCode: NetworkCodes, error: Throwable?) {
                // Unlike account deletion, an EMPTY status here goes to the error stream.
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _getVideoListData.postValue(result.data!!)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }
}
