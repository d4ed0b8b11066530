/*
 * Fetches interview lists from two sources and reports each outcome once through a ResultConsumer
 * with a NetworkCodes status. getInterviews queries the RSS service from APIModule rather than the
 * injected apiService, substitutes a default station slug when the city is empty, and rebuilds the
 * ContentEditor80Response content into an InterviewsResponse. getInterviewsByFilter sends a
 * request plus a token to the injected service and forwards the body unchanged.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.interviews.InterviewsRequest
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse2
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.stations.StationsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InterviewsRepository(private val apiService: APIService, prefs: SharedPreferences): SessionTokenRepository(apiService, prefs){


    /**
     * Computed once on first use and cached afterwards, so later changes to
     * StationsData.stationsList are not picked up. It takes the first station with priority 1 and
     * strips "plaza/" and then every "/" from its website, so "plaza/abc/" becomes "abc"; a null
     * list, no match or a null website falls back to "cdmx".
     */
    private val defaultStation: String by lazy {
        StationsData.stationsList?.firstOrNull { it.priority == 1 }?.website?.replace("plaza/","")?.replace("/","") ?: "cdmx"
    }

    /**
     * Method to get the interviews by radio station
     */
    fun getInterviews(city: String, maxElements: Int, page: Int?, consumer: ResultConsumer<InterviewsResponse>) {
        // Only an empty string triggers the default, so a blank city such as a single space is
        // passed on unchanged.
        val station = if(city.isEmpty()){ defaultStation }else{ city }
        APIModule.getRssApiService().getInterviews(station, maxElements, page).enqueue(object : Callback<ContentEditor80Response> {
            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }
            override fun onResponse(call: Call<ContentEditor80Response>, response: Response<ContentEditor80Response>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if(status.code == 200 && response.body() != null){
                    val responseObtained = response.body()!!
                    //Create new response for this type of response
                    val newResponse = InterviewsResponse()
                    // Each content element is converted in order with toInterviewsItem, and an
                    // empty content list still produces an empty success response rather than an
                    // error.
                    for(element in responseObtained.content){
                        newResponse.add(element.toInterviewsItem())
                    }
                    consumer.consume(Result.success(newResponse), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    fun getInterviewsByFilter(request: InterviewsRequest, token: String, consumer: ResultConsumer<InterviewsResponse2>) {

        // The token goes first and the request body second here, which is the reverse of this
        // method's own parameter order.
        apiService.getInterviewsByFilter(token, request).enqueue(object : Callback<InterviewsResponse2> {

            override fun onFailure(call: Call<InterviewsResponse2>, t: Throwable) {
                val networkCode = if(MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<InterviewsResponse2>, response: Response<InterviewsResponse2>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if(status.code == 200 && response.body() != null){
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }

        })

    }

}
