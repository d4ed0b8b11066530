/*
 * Runs asynchronous Retrofit requests against three services (the main API, the RSS service and
 * the YouTube service) and reports each outcome to a ResultConsumer as a Result paired with a
 * NetworkCodes status. Every method enqueues its call and returns at once, so the consumer is
 * invoked later from the Retrofit callback, and each callback branch calls consume once. Most
 * handlers map the HTTP code through NetworkCodes.getStatusByCode, succeed only when that status
 * carries code 200 and a body is present, and otherwise report an error with that status.
 * Transport failures become NO_CONNECTION or UNKNOWN_ERROR, depending on MVSApp.isNetworkAvailable
 * at failure time. The interview and event requests fall back to a default city slug and convert
 * the shared RSS response into their own list types.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.events.EventsResponse
import com.melrenia.digital.model.apientities.home.LivesResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.apientities.station.StationFollowRequest
import com.melrenia.digital.model.apientities.station.StationFollowResponse
import com.melrenia.digital.model.apientities.station.StationProfileRequest
import com.melrenia.digital.model.apientities.station.StationProfileResponse
import com.melrenia.digital.model.apientities.youtube.GetVideosFromListReponse
import com.melrenia.digital.model.entities.station.RadioProfile
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.stations.StationsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The SharedPreferences instance is only forwarded to SessionTokenRepository; this class keeps no
 * reference to it.
 */
class StationProfileRepository(private val apiService: APIService, prefs: SharedPreferences) : SessionTokenRepository(apiService, prefs) {

    /**
     * The RSS and YouTube services are read from APIModule once, when the repository is
     * constructed.
     */
    private val rssApiService = APIModule.rssApiService
    private val youtubeApiService = APIModule.youtubeAPIService

    // City slug of the priority-1 station's website, used when no city is given
    private val defaultStation: String by lazy {
        // For example, a website of "plaza/gdl/" becomes "gdl/" after the first replace and "gdl"
        // after the second. "cdmx" is used when the station list is null, when no station has
        // priority 1, or when that station's website is null. Because the property is lazy, the
        // slug is computed on first use and kept, so later changes to StationsData.stationsList do
        // not affect it.
        StationsData.stationsList?.firstOrNull { it.priority == 1 }?.website?.replace("plaza/", "")?.replace("/", "") ?: "cdmx"
    }

    /**
     * Unlike the other handlers, this one tests response.isSuccessful, which accepts any 2xx code,
     * and unwraps body.data.radioStationProfile. A null anywhere in that chain is reported as
     * UNKNOWN_ERROR rather than as the HTTP status.
     */
    fun getStationProfile(request: StationProfileRequest, sessionToken: String, consumer: ResultConsumer<RadioProfile>) {
        apiService.getStationProfile(request, sessionToken).enqueue(object: Callback<StationProfileResponse> {
            override fun onResponse(call: Call<StationProfileResponse>, response: Response<StationProfileResponse>) {
                if (response.isSuccessful) {
                    val profile = response.body()?.data?.radioStationProfile
                    if (profile != null) {
                        consumer.consume(Result.success(profile), NetworkCodes.SUCCESS)
                    } else{
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    }
                } else {
                    // For non-2xx responses, the raw HTTP code is translated into its NetworkCodes
                    // entry so callers can tell server errors apart.
                    consumer.consume(Result.error(null), NetworkCodes.getStatusByCode(response.code()))
                }
            }

            override fun onFailure(call: Call<StationProfileResponse>, t: Throwable) {
                // Connectivity is checked only after the call fails, and the Throwable is
                // discarded, so the consumer sees just one of two codes.
                val code = if(!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), code)
            }
        })
    }

    /**
     * Success requires the status mapped from the HTTP code to carry code 200. A 200 response with
     * a null body still reports an error, but with that 200 status rather than UNKNOWN_ERROR.
     */
    fun toggleFollowStation(request: StationFollowRequest, sessionToken: String, consumer: ResultConsumer<StationFollowResponse>) {
        apiService.toggleFollowStation(request, sessionToken).enqueue(object: Callback<StationFollowResponse> {
            override fun onResponse(call: Call<StationFollowResponse>, response: Response<StationFollowResponse>) {
                val statusEnum = NetworkCodes.getStatusByCode(response.code())
                if (statusEnum.code == 200) {
                    // The elvis branch runs only when the body is null, which sends the error with
                    // the same status.
                    response.body()?.let {
                        consumer.consume(Result.success(it), statusEnum)
                    } ?: consumer.consume(Result.error(null), statusEnum)
                } else {
                    consumer.consume(Result.error(null), statusEnum)
                }
            }

            override fun onFailure(call: Call<StationFollowResponse>, t: Throwable) {
                val code = if(!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), code)
            }

        })
    }

    /**
     * This follows the same 200-only pattern as toggleFollowStation and passes idPlaza and the
     * session token straight to the API.
     */
    fun shareStation(idPlaza: Int, sessionToken: String, consumer: ResultConsumer<ShareStationResponse>){
        apiService.shareStation(idPlaza, sessionToken).enqueue(object: Callback<ShareStationResponse> {
            override fun onResponse(call: Call<ShareStationResponse>, response: Response<ShareStationResponse>) {
                val statusEnum = NetworkCodes.getStatusByCode(response.code())
                if (statusEnum.code == 200) {
                    response.body()?.let {
                        consumer.consume(Result.success(it), statusEnum)
                    } ?: consumer.consume(Result.error(null), statusEnum)
                } else {
                    consumer.consume(Result.error(null), statusEnum)
                }
            }

            override fun onFailure(call: Call<ShareStationResponse>, t: Throwable) {
                val code = if(!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), code)
            }
        })
    }

    /**
     * An empty city is replaced by defaultStation, so for example "" becomes "gdl" or "cdmx". A
     * non-empty city is sent unchanged. maxElements and a possibly null page are forwarded as
     * given.
     */
    fun getInterviews(city: String, maxElements: Int, page: Int?, consumer: ResultConsumer<InterviewsResponse>){
        val station = city.ifEmpty { defaultStation }
        rssApiService.getInterviews(station, maxElements, page)
            .enqueue(object : Callback<ContentEditor80Response> {
                override fun onResponse(
                    call: Call<ContentEditor80Response>,
                    response: Response<ContentEditor80Response>
                ) {
                    val statusEnum = NetworkCodes.getStatusByCode(response.code())
                    if (statusEnum.code == 200) {
                        // The ContentEditor80Response is rebuilt as an InterviewsResponse by
                        // converting each content entry in order. An empty content list still
                        // yields a successful, empty result.
                        response.body()?.let { res ->
                            val result: InterviewsResponse = InterviewsResponse()
                            res.content.forEach {
                                result.add(it.toInterviewsItem())
                            }
                            consumer.consume(Result.success(result), statusEnum)
                        } ?: consumer.consume(Result.error(null), statusEnum)
                    } else {
                        consumer.consume(Result.error(null), statusEnum)
                    }
                }

                override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                    val statusEnum =
                        if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                    consumer.consume(Result.error(null), statusEnum)
                }

            })
    }

    /**
     * This mirrors getInterviews on the same RSS response type but converts entries with
     * toEventsItem. It reads rssApiService from APIModule at call time instead of using the field
     * captured at construction.
     */
    fun getEvents(city: String, maxElements: Int, page: Int?, consumer: ResultConsumer<EventsResponse>){
        val station = city.ifEmpty { defaultStation }
        APIModule.rssApiService.getEvents(station, maxElements, page)
            .enqueue(object : Callback<ContentEditor80Response> {
                override fun onResponse(
                    call: Call<ContentEditor80Response>,
                    response: Response<ContentEditor80Response>
                ) {
                    val statusEnum = NetworkCodes.getStatusByCode(response.code())
                    if (statusEnum.code == 200) {
                        response.body()?.let { res ->
                            val result: EventsResponse = EventsResponse()
                            // Each RSS entry becomes one events item in the original order, so the
                            // result size equals the content size.
                            res.content.forEach {
                                result.add(it.toEventsItem())
                            }
                            consumer.consume(Result.success(result), statusEnum)
                        } ?: consumer.consume(Result.error(null), statusEnum)
                    } else {
                        consumer.consume(Result.error(null), statusEnum)
                    }
                }

                override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                    val statusEnum =
                        if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                    consumer.consume(Result.error(null), statusEnum)
                }

            })
    }

    /**
     * The playlist string is forwarded to the YouTube service unchanged, and a present body is
     * passed to the consumer as is.
     */
    fun getVideosFromList(playlist: String, consumer: ResultConsumer<GetVideosFromListReponse>){
        youtubeApiService.getVideoListYoutube(playlist).enqueue(object: Callback<GetVideosFromListReponse>{
            override fun onResponse(call: Call<GetVideosFromListReponse>, response: Response<GetVideosFromListReponse>) {
                val statusEnum = NetworkCodes.getStatusByCode(response.code())
                if (statusEnum.code == 200) {
                    response.body()?.let {
                        consumer.consume(Result.success(it), statusEnum)
                    } ?: consumer.consume(Result.error(null), statusEnum)
                } else {
                    consumer.consume(Result.error(null), statusEnum)
                }
            }

            override fun onFailure(call: Call<GetVideosFromListReponse>, t: Throwable) {
                val code = if(!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), code)
            }

        })

    }

    fun getLives(consumer: ResultConsumer<LivesResponse>){
        // The arguments 0 and 100 are fixed here, so callers cannot change what range of lives is
        // requested.
        apiService.getLives(0, 100).enqueue(object: Callback<LivesResponse>{
            override fun onResponse(call: Call<LivesResponse>, response: Response<LivesResponse>) {
                val statusEnum = NetworkCodes.getStatusByCode(response.code())
                // As in the other handlers, only a mapped status with code 200 and a non-null body
                // produces a success.
                if (statusEnum.code == 200) {
                    response.body()?.let {
                        consumer.consume(Result.success(it), statusEnum)
                    } ?: consumer.consume(Result.error(null), statusEnum)
                } else {
                    consumer.consume(Result.error(null), statusEnum)
                }
            }

            override fun onFailure(call: Call<LivesResponse>, t: Throwable) {
                val code = if(!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), code)
            }

        })
    }

}
