/*
 * Reads and updates app configuration and fetches contact details through Retrofit, handing every
 * outcome to a ResultConsumer with a NetworkCodes status. All three methods enqueue their call and
 * translate the reply the same way. A mapped code of 200 with a body is a success, and any other
 * response is an error with its own status. A transport failure becomes UNKNOWN_ERROR or
 * NO_CONNECTION depending on MVSApp.isNetworkAvailable. Configuration reads and notification
 * updates both need a token and deliver a ConfigurationResponse, while contact data needs no token
 * and delivers only the unwrapped data field.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.configuration.ConfigurationResponse
import com.melrenia.digital.model.apientities.configuration.ContactData
import com.melrenia.digital.model.apientities.configuration.ContactDataResponse
import com.melrenia.digital.model.apientities.configuration.SetNotificationRequest
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfigurationRepository(private val apiService: APIService) {
    fun getConfiguration(token: String, consumer: ResultConsumer<ConfigurationResponse>) {
        apiService.getConfiguration(token).enqueue(object : Callback<ConfigurationResponse> {
            override fun onResponse(
                call: Call<ConfigurationResponse>,
                response: Response<ConfigurationResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())

                // For example, a 200 response with a null body goes to the else branch and is
                // reported as an error, still carrying the status mapped from 200.
                if (status.code == 200 && response.body() != null)
                    consumer.consume(Result.success(response.body()!!), status)
                else
                    consumer.consume(Result.error(null), status)
            }

            override fun onFailure(call: Call<ConfigurationResponse>, t: Throwable) {
               val status =
                   if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), status)
            }

        })
    }

    /**
     * Sends the notification setting and delivers the reply as a ConfigurationResponse, the same
     * type getConfiguration produces.
     */
    fun setStateNotification(
        token: String,
        request: SetNotificationRequest, consumer: ResultConsumer<ConfigurationResponse>
    ){
        apiService.setStateNotification(token,request).enqueue(object : Callback<ConfigurationResponse>{
            override fun onResponse(
                call: Call<ConfigurationResponse>,
                response: Response<ConfigurationResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null)
                    consumer.consume(Result.success(response.body()!!), status)
                else
                    consumer.consume(Result.error(null), status)
            }

            override fun onFailure(call: Call<ConfigurationResponse>, t: Throwable) {
                val status =
                    if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), status)
            }

        })

    }

    fun getContactData(consumer: ResultConsumer<ContactData>){
        // The call returns the ContactDataResponse wrapper, but the consumer is typed to
        // ContactData, so the data field is unwrapped before delivery.
        apiService.getContactData().enqueue(object : Callback<ContactDataResponse>{
            override fun onResponse(
                call: Call<ContactDataResponse>,
                response: Response<ContactDataResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())

                if (status.code == 200 && response.body() != null) {
                    val data = response.body()?.data
                    // A successful response without data is reported as an unknown error
                    if (data != null)
                        consumer.consume(Result.success(data), status)
                    else
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                } else
                    consumer.consume(Result.error(null), status)
            }

            override fun onFailure(call: Call<ContactDataResponse>, t: Throwable) {
                // The throwable is dropped here, so the consumer sees only the status.
                val status =
                    if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), status)
            }
        })
    }
}
