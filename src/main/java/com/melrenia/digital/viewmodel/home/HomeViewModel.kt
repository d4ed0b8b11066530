/*
 * Fetches home, stations and lives data through the repository and publishes each result on its
 * own LiveData. All three share one error stream. Stations can be loaded directly, or through the
 * inherited token check: getStations with a request passes request code 0 and the request as extra
 * data. onTokenReceived reads both back and calls the tokened repository method. Every callback
 * uses postValue, so consume may run on any thread, and LiveData delivers values on the main
 * thread.
 */
package com.melrenia.digital.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.home.HomeResponse
import com.melrenia.digital.model.apientities.home.LivesResponse
import com.melrenia.digital.model.apientities.home.StationsResponse
import com.melrenia.digital.model.apientities.station.StationsRequest
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class HomeViewModel(
    private val repository: HomeRepository
): SessionTokenViewModel(repository) {

    private val _homeLiveData = MutableLiveData<HomeResponse>()
    val homeLiveData: LiveData<HomeResponse> = _homeLiveData

    private val _stationsLiveData = MutableLiveData<StationsResponse>()
    val stationsLiveData: LiveData<StationsResponse> = _stationsLiveData

    private val _livesData = MutableLiveData<LivesResponse>()
    val livesData: LiveData<LivesResponse> = _livesData

    /**
     * Shared by every load here, so the last call to finish decides its value; null means that
     * call succeeded.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    fun getHome() {
        repository.getHome(object : ResultConsumer<HomeResponse>{
            override fun consume(
                result: Result<HomeResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Both the result flag and SUCCESS are required, so EMPTY counts as an error here,
                // unlike in InterviewsViewModel.
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    // Relies on a successful result always carrying data; a null body would throw
                    // here.
                    _homeLiveData.postValue(result.data!!)
                    // Clears an error left by an earlier failed call so observers stop showing it.
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    /**
     * Calls the repository without a session token, skipping the token check used by the overload
     * below.
     */
    fun getStations() {
        repository.getStations(object : ResultConsumer<StationsResponse>{
            override fun consume(
                result: Result<StationsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _stationsLiveData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun getStations(stationsRequest: StationsRequest, sessionToken:String) {
        // Request code 0 and the request as data[0] must match what onTokenReceived expects, or
        // the stations call never runs.
        checkAndUpdateToken(sessionToken, 0, stationsRequest)
    }

    fun getLives() {
        repository.getLives(object : ResultConsumer<LivesResponse>{
            override fun consume(
                result: Result<LivesResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _livesData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when(requestCode){
            0 -> {
                // The cast depends on getStations having passed a StationsRequest as the first
                // extra argument.
                repository.getStations(data[0] as StationsRequest, token, object : ResultConsumer<StationsResponse>{
                    override fun consume(
                        result: Result<StationsResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                            _stationsLiveData.postValue(result.data!!)
                            _errorLiveData.postValue(null)
                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                })
            }
        }
    }

    /**
     * Reports a failed token refresh as UNAUTHORIZED on the error stream shared with home and
     * lives.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
