/*
 * Refreshes the session token through APIService and, only on confirmed success, persists the new
 * token to SharedPreferences before notifying the consumer. The class is open so subclasses such
 * as PrizesRepository inherit updateToken.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.melrenia.digital.model.apientities.session.SessionRefreshRequest
import com.melrenia.digital.model.apientities.session.SessionTokenResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.persistence.saveUserToken

import retrofit2.Call
import retrofit2.Callback

open class SessionTokenRepository(
    private val apiService: APIService,
    private val prefs: SharedPreferences
) {
    /**
     * oldToken goes into the request body and newToken is the other call argument; on success the
     * consumer receives newToken back.
     */
    fun updateToken(oldToken: String, newToken: String, consumer: ResultConsumer<String>) {
        apiService.updateSessionToken(SessionRefreshRequest(oldToken), newToken)
            .enqueue(object : Callback<SessionTokenResponse> {
                override fun onResponse(
                    call: Call<SessionTokenResponse>,
                    response: retrofit2.Response<SessionTokenResponse>
                ) {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    // Success needs a 200 status, a body and data.success equal to true; a 200
                    // whose data is missing or false is still reported as an error.
                    if (status.code == 200 && response.body() != null && response.body()?.data?.success == true) {
                        // The token is saved before the consumer is called and never on an error
                        // path, so a failed refresh leaves the stored token untouched by this
                        // code.
                        prefs.saveUserToken(newToken)
                        consumer.consume(Result.success(newToken), status)
                    } else {
                        consumer.consume(Result.error(null), status)
                    }
                }

                // Unlike the other repositories shown, connectivity is not checked here, so every
                // transport failure reports UNKNOWN_ERROR.
                override fun onFailure(call: Call<SessionTokenResponse>, t: Throwable) {
                    consumer.consume(
                        Result.error(null),
                        NetworkCodes.UNKNOWN_ERROR
                    )
                }
            })
    }
}
