/*
 * Loads the videos of one playlist through APIService asynchronously with Retrofit's enqueue and
 * hands the result to a ResultConsumer. Only a 200 with a body is success; other codes and
 * transport failures both reach the consumer as an error with a NetworkCodes status, and neither
 * carries an error body or exception.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.youtube.GetVideosFromListReponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YoutubeApiRepository(
    private val apiService: APIService,
) {
    /**
     * playlist is passed to the service unchanged.
     */
    fun getVideosFromList(playlist: String, consumer: ResultConsumer<GetVideosFromListReponse>) {
        apiService.getVideoListYoutube(playlist).enqueue(object : Callback<GetVideosFromListReponse> {
            override fun onResponse(
                call: Call<GetVideosFromListReponse>,
                response: Response<GetVideosFromListReponse>
            ) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                // A 200 without a body is treated as an error.
                if (statusCode.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), statusCode)
                } else {
                    consumer.consume(Result.error(null), statusCode)
                }
            }

            override fun onFailure(call: Call<GetVideosFromListReponse>, e: Throwable) {
                // The failure status depends only on whether the network is available at callback
                // time.
                consumer.consume(
                    Result.error(null),
                    when (MVSApp.isNetworkAvailable()) {
                        true -> NetworkCodes.UNKNOWN_ERROR
                        false -> NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }
}
