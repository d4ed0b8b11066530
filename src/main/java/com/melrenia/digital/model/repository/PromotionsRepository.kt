/*
 * Fetches promotions for a station through APIService and reports the outcome asynchronously to a
 * ResultConsumer with a NetworkCodes status. It uses the same 200/204/error mapping as the prize
 * calls but takes no session token and does not extend SessionTokenRepository.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.promotions.PromotionRequest
import com.melrenia.digital.model.entities.promotions.Data
import com.melrenia.digital.model.entities.promotions.PromotionsListResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

import retrofit2.Call
import retrofit2.Callback

class PromotionsRepository(private val apiService: APIService) {

    /**
     * A null idStation is not checked here; it is wrapped into PromotionRequest as is.
     */
    fun getPromotionsByStation(
        idStation: Int?,
        consumer: ResultConsumer<PromotionsListResponse>
    ) {
        apiService.getPromotions(PromotionRequest(idStation)).enqueue(object : Callback<PromotionsListResponse> {

            override fun onResponse(
                call: Call<PromotionsListResponse>,
                response: retrofit2.Response<PromotionsListResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                } else if (status.code == 204) {
                    // A 204 becomes a success holding Data with an empty list and a null second
                    // field, so callers see an empty promotions list rather than an error.
                    consumer.consume(
                        Result.success(
                            PromotionsListResponse(
                                Data(ArrayList()),
                                null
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

            // No network at callback time gives NO_CONNECTION, otherwise UNKNOWN_ERROR; the
            // Throwable itself is not passed on.
            override fun onFailure(call: Call<PromotionsListResponse>, t: Throwable) {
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
