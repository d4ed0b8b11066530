/*
 * Asks the backend, asynchronously through Retrofit's enqueue, whether an app update is required,
 * and reports the outcome to a ResultConsumer from the callback. A successful reply is parsed from
 * the raw body into UpdateResponse; an HTTP error passes the error body's text through
 * convertToErrorMapper; a transport failure passes the throwable itself. Each path calls consume
 * once together with a status chosen from NetworkCodes.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.entities.update.UpdateResponse
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.network.convertToErrorMapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateRepository(
    private val apiService: APIService,
) {
    fun checkUpdateRequired(consumer: ResultConsumer<UpdateResponse>) {
        // The call is typed as a raw ResponseBody, which is why the JSON is parsed here rather
        // than by the converter.
        apiService.checkUpdateRequired().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                // isSuccessful accepts any 2xx code, unlike the other repositories that require
                // exactly 200.
                if (response.isSuccessful && response.body() != null) {
                    consumer.consume(
                        Result.success(
                            JsonUtils.fromBody(
                                response.body()!!,
                                UpdateResponse::class.java
                            )
                        ), statusCode
                    )
                } else {
                    consumer.consume(
                        Result.error(null), statusCode, convertToErrorMapper(
                            response.errorBody()?.string()
                        )
                    )
                }
            }

            override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
                // A failure while the device reports a network counts as UNKNOWN_ERROR, otherwise
                // as NO_CONNECTION.
                val statusCode = when (MVSApp.isNetworkAvailable()) {
                    true -> NetworkCodes.UNKNOWN_ERROR
                    false -> NetworkCodes.NO_CONNECTION
                }
                consumer.consume(Result.error(null), statusCode, e)
            }

        })
    }
}
