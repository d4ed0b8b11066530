/*
 * Fetches play history for a HistoryRequest from HistoryRepository and exposes it, plus any
 * failure status, through two LiveData streams. A successful result with SUCCESS or EMPTY posts
 * the response's nested data and clears the error to null. Any other outcome posts only the status
 * code, so observers keep the previous history value.
 */
package com.melrenia.digital.viewmodel.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrenia.digital.model.apientities.player.HistoryData
import com.melrenia.digital.model.apientities.player.HistoryRequest
import com.melrenia.digital.model.apientities.player.HistoryResponse
import com.melrenia.digital.model.repository.HistoryRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

class HistoryViewModel(private val repository: HistoryRepository) : ViewModel() {

    private val _historyLiveData = MutableLiveData<HistoryData?>()
    val historyLiveData: LiveData<HistoryData?> = _historyLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    fun getHistory(request: HistoryRequest) {
        repository.getHistory(request, object : ResultConsumer<HistoryResponse?> {
            override fun consume(result: Result<HistoryResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    _historyLiveData.postValue(result.data!!.data)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)

                }
            }
        })
    }

}
