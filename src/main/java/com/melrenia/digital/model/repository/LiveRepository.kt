/*
 * Exposes three live-session calls keyed by a plaza id (reading the viewer count, joining and
 * leaving) as asynchronous requests whose outcome reaches the caller only through a
 * ResultConsumer. Each method builds a one-shot Retrofit Callback, enqueues the matching
 * APIService call and returns at once, so the caller must not expect data on return. The callbacks
 * share no state beyond the injected apiService. Every outcome arrives as a Result paired with a
 * NetworkCodes value.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.live.GetUserCountResponse
import com.melrenia.digital.model.apientities.live.JoinLiveRequest
import com.melrenia.digital.model.apientities.live.JoinLiveResponse
import com.melrenia.digital.model.apientities.live.LeaveLiveRequest
import com.melrenia.digital.model.apientities.live.LeaveLiveResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback

class LiveRepository(private val apiService: APIService) {

    /**
     * Only a mapped status of exactly 200 with a body counts as success. For example, a 200 whose
     * body is null still yields Result.error carrying the 200 status, so consumers should check
     * the Result, not the code alone.
     */
    fun getUserCount(idPlaza: Int, consumer: ResultConsumer<GetUserCountResponse>) {
        val callback = object : Callback<GetUserCountResponse> {
            override fun onFailure(call: Call<GetUserCountResponse>, t: Throwable) {
                // Connectivity is checked when the failure arrives, not when the request was sent,
                // and the Throwable itself is dropped. A timeout while the network is up therefore
                // reports UNKNOWN_ERROR.
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<GetUserCountResponse>, response: retrofit2.Response<GetUserCountResponse>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        apiService.getUserCount(idPlaza).enqueue(callback)
    }

    fun joinLive(idPlaza: Int, consumer: ResultConsumer<JoinLiveResponse>) {
        val callback = object : Callback<JoinLiveResponse> {
            override fun onFailure(call: Call<JoinLiveResponse>, t: Throwable) {
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<JoinLiveResponse>, response: retrofit2.Response<JoinLiveResponse>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        // The plaza id is wrapped in a request body here, while getUserCount passes it straight to
        // the API method.
        apiService.joinLive(JoinLiveRequest(idPlaza)).enqueue(callback)
    }

    fun leaveLive(idPlaza: Int, consumer: ResultConsumer<LeaveLiveResponse>) {
        val callback = object : Callback<LeaveLiveResponse> {
            override fun onFailure(call: Call<LeaveLiveResponse>, t: Throwable) {
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<LeaveLiveResponse>, response: retrofit2.Response<LeaveLiveResponse>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        // Same request shape and outcome handling as joinLive; only the endpoint and response type
        // differ.
        apiService.leaveLive(LeaveLiveRequest(idPlaza)).enqueue(callback)
    }
}
