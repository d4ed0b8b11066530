/*
 * Loads the legal data through the injected APIService in one asynchronous call and reports the
 * result once to a ResultConsumer. Unlike the two repositories above, it does not extend
 * SessionTokenRepository and needs no SharedPreferences.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.entities.legal.LegalResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LegalRepository (private val apiService: APIService) {

    /**
     * Method to get the legal data
     */
    fun getLegalData(consumer: ResultConsumer<LegalResponse>) {
        apiService.getLegalData().enqueue(object : Callback<LegalResponse> {
            override fun onFailure(call: Call<LegalResponse>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<LegalResponse>, response: Response<LegalResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Success requires a mapped status code of 200 and a body; anything else,
                // including a 200 with no body, is reported as an error carrying the mapped
                // status.
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }

        })
    }
}
