/*
 * Loads the blocked-user list and sends unblock requests asynchronously, reporting each outcome to
 * a ResultConsumer together with a NetworkCodes status. Each call is enqueued, so the consumer is
 * invoked from Retrofit's callback after the method has returned. A response whose status counts
 * as success and that has a body becomes a success result. Any other response becomes an error
 * carrying its own status. A transport failure becomes UNKNOWN_ERROR when MVSApp reports network
 * available and NO_CONNECTION otherwise.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserResponse
import com.melrenia.digital.model.apientities.profile.BlockedUsersResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The preferences are handed only to SessionTokenRepository; the methods here take the token as an
 * argument instead.
 */
class BlockedUsersRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) : SessionTokenRepository(apiService, prefs) {
    fun getBlockedUsers(token:String, consumer: ResultConsumer<BlockedUsersResponse>){
        apiService.getBlockedUsers(token).enqueue(object : Callback<BlockedUsersResponse> {
            override fun onResponse(
                call: Call<BlockedUsersResponse>,
                response: Response<BlockedUsersResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Success requires the mapped status code to be exactly 200 and a non-null body;
                // the !! below relies on that check.
                if (status.code == 200 && response.body() != null)
                    consumer.consume(Result.success(response.body()!!), status)
                else
                    consumer.consume(Result.error(null), status)
            }

            override fun onFailure(call: Call<BlockedUsersResponse>, t: Throwable) {
                val status =
                    if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), status)
            }

        })
    }

    fun unblockUser(
        token: String,
        request: ReportUserRequest,
        consumer: ResultConsumer<ReportUserResponse>) {

        // Unblocking is sent through reportOrBlockUser with the caller's request.
        apiService.reportOrBlockUser(token, request).enqueue(object : Callback<ReportUserResponse> {
            override fun onResponse(
                call: Call<ReportUserResponse>,
                response: Response<ReportUserResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Here success is judged by equality with NetworkCodes.SUCCESS rather than by the
                // numeric code.
                if (status == NetworkCodes.SUCCESS && response.body() != null)
                    consumer.consume(Result.success(response.body()!!), status)
                else
                    consumer.consume(Result.error(null), status)
            }

            override fun onFailure(call: Call<ReportUserResponse>, t: Throwable) {
                val status =
                    if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                // Unlike getBlockedUsers, this failure path also passes the throwable on to the
                // consumer.
                consumer.consume(Result.error(null), status, t)
            }
        })
    }
}
