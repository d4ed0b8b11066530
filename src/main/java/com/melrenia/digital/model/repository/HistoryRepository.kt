/*
 * Loads player history through APIService and reports it to a ResultConsumer. It takes no session
 * token or preferences and does not extend SessionTokenRepository. Both a 200 with a body and a
 * 204 count as success.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.player.HistoryData
import com.melrenia.digital.model.apientities.player.HistoryRequest
import com.melrenia.digital.model.apientities.player.HistoryResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryRepository(private val apiService: APIService){

    fun getHistory(request: HistoryRequest, consumer: ResultConsumer<HistoryResponse>) {
        apiService.getHistory(request).enqueue(object : Callback<HistoryResponse>{
            override fun onFailure(call: Call<HistoryResponse>, t: Throwable) {
                // Without a network the status is NO_CONNECTION; any other transport failure is
                // UNKNOWN_ERROR.
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onResponse(
                call: Call<HistoryResponse>,
                response: Response<HistoryResponse>
            ) {
                // The branches are checked in order. A 200 with a body passes that body through. A
                // 204 yields the body or a HistoryResponse wrapping a default HistoryData.
                // Everything else is an error, so a 200 with a null body ends in the error branch
                // because it is not a 204.
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                if (networkStatus.code == 200 && response.body()!=null)  consumer.consume(Result.success(response.body()!!), networkStatus)
                else if (networkStatus.code == 204) consumer.consume(Result.success(response.body() ?: HistoryResponse(data = HistoryData())), networkStatus)
                else consumer.consume(Result.error(null), networkStatus)
            }
        })
    }
}
