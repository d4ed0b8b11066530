/*
 * Wraps three live-room calls on LiveRepository, each keyed by a plaza id, and exposes each result
 * on its own LiveData, while all three share one error stream. Each callback counts a call as
 * successful only when the result says so and the status is SUCCESS. On success it posts the data
 * and clears the shared error to null; otherwise it posts the status code. Because the error
 * stream is shared, a failure from one call can be cleared by a later success of another.
 */
package com.melrenia.digital.viewmodel.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrenia.digital.model.apientities.live.GetUserCountResponse
import com.melrenia.digital.model.apientities.live.JoinLiveResponse
import com.melrenia.digital.model.apientities.live.LeaveLiveResponse
import com.melrenia.digital.model.repository.LiveRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

class LiveViewModel(
    private val repository: LiveRepository
) : ViewModel() {

    private val _userCountData = MutableLiveData<GetUserCountResponse?>()
    val userCountData: LiveData<GetUserCountResponse?> = _userCountData

    private val _joinLiveData = MutableLiveData<JoinLiveResponse?>()
    val joinLiveData: LiveData<JoinLiveResponse?> = _joinLiveData

    private val _leaveLiveData = MutableLiveData<LeaveLiveResponse?>()
    val leaveLiveData: LiveData<LeaveLiveResponse?> = _leaveLiveData

    /**
     * Holds the last failing status from any of the three calls, or null after any success, so
     * observers cannot tell from it which call failed.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    fun getUserCount(idPlaza: Int) {

        repository.getUserCount(idPlaza, object : ResultConsumer<GetUserCountResponse?> {
            override fun consume(
                result: Result<GetUserCountResponse?>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // A successful result with any status other than SUCCESS still goes to the error
                // branch and posts that status.
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _userCountData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }

        })

    }

    /**
     * Uses the same success rule as getUserCount, but a failure is posted to the shared error
     * stream rather than to joinLiveData.
     */
    fun joinLive(idPlaza: Int) {

        repository.joinLive(idPlaza, object : ResultConsumer<JoinLiveResponse?> {
            override fun consume(
                result: Result<JoinLiveResponse?>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _joinLiveData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }

        })

    }

    /**
     * Uses the same rule as the other two calls, so leaveLiveData only changes on success.
     */
    fun leaveLive(idPlaza: Int) {

        repository.leaveLive(idPlaza, object : ResultConsumer<LeaveLiveResponse?> {
            override fun consume(
                result: Result<LeaveLiveResponse?>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _leaveLiveData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }

        })

    }
}
