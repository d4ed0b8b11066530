/*
 * Loads pages of city events from an RSS service and the user's saved events from the user API,
 * both through Retrofit's enqueue, and reports the results to a ResultConsumer with a NetworkCodes
 * status. Each RSS content item is converted into an events entry before delivery. Saved events
 * are read from the content field of the response body. Both transport-failure paths share
 * getConsumeError, which chooses the status from network availability.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.events.EventsResponse
import com.melrenia.digital.model.apientities.events.SavedEvents
import com.melrenia.digital.model.apientities.events.SavedEventsResponse
import com.melrenia.digital.model.apientities.events.UserSavedEventsRequest
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) :
    SessionTokenRepository(apiService, prefs) {

    /**
     * This is a separate service instance from APIModule, and it is the one used for saved events
     * instead of the constructor's apiService.
     */
    private val apiUserService = APIModule.getAPIService()

    fun getEventsByPage(city: String, page: Int, maxElements: Int, consumer: ResultConsumer<EventsResponse>) {
        // The RSS service is taken from APIModule on each call rather than held as a field.
        val rssApiService = APIModule.rssApiService
        // Arguments go in the order city, maxElements, page, so the page index comes after the
        // page size.
        rssApiService.getEvents(city, maxElements, page).enqueue(object : Callback<ContentEditor80Response> {
            override fun onResponse(
                call: Call<ContentEditor80Response>,
                response: Response<ContentEditor80Response>
            ) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                if (networkStatus.code == 200 && response.body() != null) {
                    val responseData = response.body()!!
                    val eventsData = EventsResponse()
                    // Items are converted with toEventsItem and kept in response order. An empty
                    // content list still delivers a success with an empty EventsResponse.
                    for (contentEditor in responseData.content) {
                        eventsData.add(contentEditor.toEventsItem())
                    }
                    consumer.consume(Result.success(eventsData), networkStatus)
                } else {
                    consumer.consume(Result.error(null), networkStatus)
                }
            }

            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    fun getUserSavedEvents(token: String, request: UserSavedEventsRequest, consumer: ResultConsumer<SavedEvents>) {
        apiUserService.getUserSavedEvents(token, request).enqueue(object : Callback<SavedEventsResponse> {
            override fun onResponse(call: Call<SavedEventsResponse>, response: Response<SavedEventsResponse>) {
                // The status here is a fixed SUCCESS or UNKNOWN_ERROR and is not mapped from the
                // HTTP code, so a 401 and a 500 both reach the consumer as UNKNOWN_ERROR.
                if (response.isSuccessful) {
                    val data: SavedEvents? = response.body()?.content

                    // A 2xx reply with a null body or null content is treated as an error rather
                    // than as an empty result.
                    if (data != null) {
                        consumer.consume(Result.success(data), NetworkCodes.SUCCESS)
                    } else {
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    }
                } else {
                    consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                }
            }

            override fun onFailure(call: Call<SavedEventsResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    /**
     * This returns NO_CONNECTION when the device has no network, and UNKNOWN_ERROR for any failure
     * while connected.
     */
    private fun getConsumeError(): NetworkCodes =
        if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
}
