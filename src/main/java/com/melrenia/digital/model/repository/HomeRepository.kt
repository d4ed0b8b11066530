/*
 * Wraps the calls for home data, the station list and live items, and issues each one
 * asynchronously through the injected APIService. Every method follows the same path: it enqueues
 * the call, then turns the outcome into exactly one consume call on the given ResultConsumer,
 * pairing a Result with a NetworkCodes status. Transport failures become UNKNOWN_ERROR or
 * NO_CONNECTION depending on current connectivity. HTTP replies are mapped through
 * NetworkCodes.getStatusByCode, and only a mapped code of 200 with a non-null body yields success.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.home.HomeResponse
import com.melrenia.digital.model.apientities.home.LivesResponse
import com.melrenia.digital.model.apientities.home.StationsResponse
import com.melrenia.digital.model.apientities.station.StationsRequest
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the same APIService and prefs up to SessionTokenRepository; apart from the apiService
 * reference, this class holds no state of its own.
 */
class HomeRepository(private val apiService: APIService, prefs: SharedPreferences):
        SessionTokenRepository(apiService, prefs) {

    /**
     * Method to get the Home data
     */
    fun getHome(consumer: ResultConsumer<HomeResponse>) {
        apiService.getHome().enqueue(object : Callback<HomeResponse> {
            override fun onFailure(call: Call<HomeResponse>, t: Throwable) {
                // The Throwable is dropped and only connectivity at the time the failure arrives
                // is checked, so a timeout while online reports UNKNOWN_ERROR and the same timeout
                // while offline reports NO_CONNECTION.
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<HomeResponse>, response: Response<HomeResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Both checks are needed, because a 200 status with an empty body still falls to
                // the error branch, so a consumer can rely on a success Result always carrying a
                // non-null HomeResponse.
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    // Error replies still pass the mapped status, so the consumer can branch on
                    // it, while the Result itself carries null.
                    consumer.consume(Result.error(null), status)
                }
            }

        })
    }

    /**
     * Method to get the stations
     */
    fun getStations(consumer: ResultConsumer<StationsResponse>) {
        apiService.getStations().enqueue(object : Callback<StationsResponse> {
            override fun onFailure(call: Call<StationsResponse>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<StationsResponse>, response: Response<StationsResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }

        })
    }

    /**
     * Method to get the stations
     */
    fun getStations(stationsRequest: StationsRequest, sessionToken: String, consumer: ResultConsumer<StationsResponse>) {
        // The sessionToken is passed through exactly as the caller gives it, and nothing here
        // reads it from the prefs handed to the parent class.
        apiService.getStations(stationsRequest, sessionToken).enqueue(object : Callback<StationsResponse> {
            override fun onFailure(call: Call<StationsResponse>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<StationsResponse>, response: Response<StationsResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }

        })
    }

    /**
     * Method to get the online lives methods
     */
    fun getLives(consumer: ResultConsumer<LivesResponse>) {
        // The arguments 0 and 100 are fixed here, so callers cannot choose them, and the result
        // handling is the same as in getHome.
        apiService.getLives(0,100).enqueue(object : Callback<LivesResponse> {
            override fun onFailure(call: Call<LivesResponse>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<LivesResponse>, response: Response<LivesResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }

        })
    }

}
