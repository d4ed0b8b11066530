/*
 * Extends SessionTokenRepository, handing it the same API service and preferences, and adds
 * account deletion. deleteAccount sends the token and deletion data asynchronously through
 * Retrofit's enqueue and reports to the ResultConsumer from the callback, once per request.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.deleteUser.DeleteUserData
import com.melrenia.digital.model.apientities.deleteUser.deleteUserResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAccountRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) : SessionTokenRepository(apiService, prefs) {

    /**
     * The token is passed as given to the service; this method does not read it from prefs.
     */
    fun deleteAccount(
        token: String,
        deleteUserData: DeleteUserData,
        consumer: ResultConsumer<deleteUserResponse>
    ) {
        apiService.deleteUserProfile(token, deleteUserData).enqueue(object :
            Callback<deleteUserResponse> {
            override fun onResponse(
                call: Call<deleteUserResponse>,
                response: Response<deleteUserResponse>
            ) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                // Success requires the mapped status code to be exactly 200 and a non-null body;
                // any other code, or a 200 without body, takes the error path.
                if (statusCode.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), statusCode)
                } else {
                    // Unlike UpdateRepository, the error path passes no parsed error body to the
                    // consumer.
                    consumer.consume(Result.error(null), statusCode)
                }
            }

            override fun onFailure(call: Call<deleteUserResponse>, e: Throwable) {
                // The throwable is dropped; the consumer only learns whether the network looked
                // available.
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
