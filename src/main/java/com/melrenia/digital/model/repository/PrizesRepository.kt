/*
 * Wraps three prize endpoints of APIService as asynchronous Retrofit calls, each taking a
 * caller-supplied session token, and reports each outcome to a ResultConsumer together with a
 * NetworkCodes status. Every method follows the same path: it enqueues the call and maps the HTTP
 * code through NetworkCodes.getStatusByCode. It then passes on the body for 200, builds a
 * placeholder object for 204, and reports an error for anything else. Transport failures become
 * NO_CONNECTION or UNKNOWN_ERROR, depending on what MVSApp reports about network availability when
 * the callback runs. Token refresh comes from the SessionTokenRepository base, which receives the
 * same APIService and preferences.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.prizes.PrizeAvailability
import com.melrenia.digital.model.apientities.prizes.PrizeAvailabilityResponse
import com.melrenia.digital.model.apientities.prizes.PrizesRequest
import com.melrenia.digital.model.apientities.prizes.PrizesResponse
import com.melrenia.digital.model.apientities.prizes.RequestedPrize
import com.melrenia.digital.model.apientities.prizes.RequestedPrizeResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

import retrofit2.Call
import retrofit2.Callback

/**
 * Keeps its own private reference to the APIService and also hands it to the base class, so the
 * prize calls and updateToken use one service instance; prefs is only forwarded to the base.
 */
class PrizesRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) : SessionTokenRepository(apiService, prefs) {

    /**
     * The consumer receives one consume call per request, from either onResponse or onFailure,
     * since each branch below calls it exactly once.
     */
    fun getPrizes(
        request: PrizesRequest,
        sessionToken: String,
        consumer: ResultConsumer<PrizesResponse>
    ) {
        apiService.getPrizes(sessionToken, request)
            .enqueue(object : Callback<PrizesResponse> {

                override fun onResponse(
                    call: Call<PrizesResponse>,
                    response: retrofit2.Response<PrizesResponse>
                ) {
                    // Branches test the mapped status code rather than response.code(), so
                    // getStatusByCode decides which HTTP codes count as 200 or 204.
                    val status = NetworkCodes.getStatusByCode(response.code())
                    // A 200 with a null body fails this test and is not 204 either, so it ends in
                    // the error branch; the !! below cannot throw because body() was just checked.
                    if (status.code == 200 && response.body() != null) {
                        consumer.consume(
                            Result.success(response.body()!!),
                            status
                        )
                    } else if (status.code == 204) {
                        consumer.consume(
                            Result.success(
                                PrizesResponse(
                                    null,
                                    ArrayList()
                                )
                            ),
                            status
                        )
                    } else {
                        // Any other status, for example 401 or 500, yields an error Result with a
                        // null payload; the caller learns the cause only from the status argument.
                        consumer.consume(
                            Result.error(null),
                            status
                        )
                    }
                }

                // The Throwable is dropped; a timeout while online reports UNKNOWN_ERROR, while
                // the same failure with no network reports NO_CONNECTION, because connectivity is
                // checked at callback time.
                override fun onFailure(call: Call<PrizesResponse>, t: Throwable) {
                    val status = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            })
    }

    /**
     * Sends the prize id and session token to the requestPrize endpoint, using the same
     * 200/204/error mapping as getPrizes.
     */
    fun requestPrize(
        prizeId: Int,
        sessionToken: String,
        consumer: ResultConsumer<RequestedPrizeResponse>
    ) {
        apiService.requestPrize(sessionToken, prizeId)
            .enqueue(object : Callback<RequestedPrizeResponse> {

                override fun onResponse(
                    call: Call<RequestedPrizeResponse>,
                    response: retrofit2.Response<RequestedPrizeResponse>
                ) {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    if (status.code == 200 && response.body() != null) {
                        consumer.consume(
                            Result.success(response.body()!!),
                            status
                        )
                    } else if (status.code == 204) {
                        // The 204 placeholder uses -1 as the id and empty strings; since it still
                        // arrives as success, a consumer can tell it from a real prize only by
                        // those values.
                        consumer.consume(
                            Result.success(
                                RequestedPrizeResponse(
                                    null,
                                    RequestedPrize(
                                        -1, "", ""
                                    )
                                )
                            ),
                            status
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            status
                        )
                    }
                }

                // Same connectivity-based split as in getPrizes, with the Throwable discarded.
                override fun onFailure(call: Call<RequestedPrizeResponse>, t: Throwable) {
                    val status = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            })
    }

    /**
     * Queries the availability of one prize by id, classifying responses exactly like the other
     * two methods.
     */
    fun checkPrizeAvailability(
        idPrize: Int,
        sessionToken: String,
        consumer: ResultConsumer<PrizeAvailabilityResponse>
    ) {
        apiService.checkPrizeAvailability(sessionToken, idPrize)
            .enqueue(object : Callback<PrizeAvailabilityResponse> {

                override fun onResponse(
                    call: Call<PrizeAvailabilityResponse>,
                    response: retrofit2.Response<PrizeAvailabilityResponse>
                ) {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    if (status.code == 200 && response.body() != null) {
                        consumer.consume(
                            Result.success(response.body()!!),
                            status
                        )
                    } else if (status.code == 204) {
                        // The 204 placeholder sets all three flags to false and the string to
                        // empty, so a no-content reply reads as a success in which every flag is
                        // false.
                        consumer.consume(
                            Result.success(
                                PrizeAvailabilityResponse(
                                    null,
                                    PrizeAvailability(
                                        false,
                                        false,
                                        false,
                                        ""
                                    )
                                )
                            ),
                            status
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            status
                        )
                    }
                }

                override fun onFailure(call: Call<PrizeAvailabilityResponse>, t: Throwable) {
                    val status = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            })
    }
}
