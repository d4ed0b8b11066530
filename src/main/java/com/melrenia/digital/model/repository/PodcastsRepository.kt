/*
 * Wraps the podcast endpoints of APIService: listing podcasts with or without a token, sharing,
 * following and loading a podcast profile. Each method builds a Retrofit Call, enqueues it
 * asynchronously and returns at once. The callback reports back through the ResultConsumer,
 * pairing a Result with the status that NetworkCodes.getStatusByCode derives from the HTTP code.
 * Transport failures carry no HTTP code, so they are reported as UNKNOWN_ERROR or NO_CONNECTION
 * depending on MVSApp.isNetworkAvailable(). The shown methods keep no state between calls beyond
 * the injected apiService.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.podcasts.FollowPodcastResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastData
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastRequest
import com.melrenia.digital.model.apientities.podcasts.PodcastResponse
import com.melrenia.digital.model.apientities.podcasts.SharePodcastResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands both apiService and prefs to SessionTokenRepository and keeps its own private reference to
 * apiService for the calls below; prefs is only forwarded.
 */
class PodcastsRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) : SessionTokenRepository(apiService, prefs) {

    /**
     * Requests the list without a token, so the consumer gets a success only for a 200 with a body
     * or for a 204. Any other status, or a 200 whose body is null, becomes an error carrying that
     * status.
     */
    fun getPodcasts(
        request: PodcastRequest,
       consumer: ResultConsumer<PodcastResponse>
    ) {
        val callPodcast = apiService.getPodcast(request)
        callPodcast.enqueue(object : Callback<PodcastResponse> {
            override fun onResponse(
                call: Call<PodcastResponse>,
                response: Response<PodcastResponse>
            ) {

                val status = NetworkCodes.getStatusByCode(response.code())
                // The branch tests the mapped status.code, not response.code(), so the outcome
                // depends on how getStatusByCode classifies the raw code. The null check is what
                // makes the later !! on body() hold.
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                } else if (status.code == 204) {
                    // A 204 is turned into an empty page rather than an error: the consumer
                    // receives PodcastResponse with an empty podcast list and total 0, whatever
                    // body the response had.
                    consumer.consume(
                        Result.success(PodcastResponse(data = PodcastData(podcast = ArrayList()),total = 0)),
                        status
                    )
                } else {
                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            }

            // The Throwable is dropped, and the status is chosen by the connectivity check at the
            // moment of failure: connected gives UNKNOWN_ERROR, disconnected gives NO_CONNECTION.
            override fun onFailure(call: Call<PodcastResponse>, t: Throwable) {

                consumer.consume(
                    Result.error(null),
                    if (MVSApp.isNetworkAvailable()) {
                        NetworkCodes.UNKNOWN_ERROR
                    } else {
                        NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }
    /**
     * Overload that sends the token through getPodcastToken. Its status handling matches the
     * tokenless version, including the synthetic empty page for 204, so callers can switch between
     * the two without changing how they read results.
     */
    fun getPodcasts(
        request: PodcastRequest, token: String,
        consumer: ResultConsumer<PodcastResponse>
    ) {
        val callPodcast = apiService.getPodcastToken(request,token)
        callPodcast.enqueue(object : Callback<PodcastResponse> {
            override fun onResponse(
                call: Call<PodcastResponse>,
                response: Response<PodcastResponse>
            ) {

                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                } else if (status.code == 204) {
                    consumer.consume(
                        Result.success(PodcastResponse(data = PodcastData(podcast = ArrayList()),total = 0)),
                        status
                    )
                } else {
                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            }

            // Same failure mapping as the tokenless overload, with the Throwable ignored.
            override fun onFailure(call: Call<PodcastResponse>, t: Throwable) {

                consumer.consume(
                    Result.error(null),
                    if (MVSApp.isNetworkAvailable()) {
                        NetworkCodes.UNKNOWN_ERROR
                    } else {
                        NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }

    /**
     * Unlike followPodcast and getProfile, this method takes a non-null token and passes it to the
     * call unchanged.
     */
    fun sharePodcast(
        token: String,
        idPodcast: Int,
        consumer: ResultConsumer<SharePodcastResponse>
    ) {
        val callSharePodcast = apiService.sharePodcast(idPodcast,token)
        callSharePodcast.enqueue(object : Callback<SharePodcastResponse> {
            override fun onResponse(
                call: Call<SharePodcastResponse>,
                response: Response<SharePodcastResponse>
            ) {

                // 200 with a body and 204 with data are both reported as success with the same status.
                // Any other status, or a 200 or 204 without a body, is an error.
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                }
                else if (status.code == 204 && response.body()?.data != null) {
                    // Builds a new SharePodcastResponse from the body's data, with error set to an
                    // empty string. Only data is carried over from the 204 body.
                    consumer.consume(
                        Result.success(SharePodcastResponse(error = "",data = response.body()!!.data!!)),
                        status
                    )
                } else {

                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            }

            // Failures never reach a success path, and the consumer learns only whether the device
            // appeared to be online.
            override fun onFailure(call: Call<SharePodcastResponse>, t: Throwable) {

                consumer.consume(
                    Result.error(null),
                    if (MVSApp.isNetworkAvailable()) {
                        NetworkCodes.UNKNOWN_ERROR
                    } else {
                        NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }

    /**
     * The token may be null, and the network result is reported with the same three-way split as
     * sharePodcast.
     */
    fun followPodcast(
        idPodcast: Int,token: String?,
        consumer: ResultConsumer<FollowPodcastResponse>
    ) {
        // When token is null, toString() produces the text "null", and that text is what reaches
        // followPodcast.
        val callFollowPodcast = apiService.followPodcast(idPodcast,token.toString())
        callFollowPodcast.enqueue(object : Callback<FollowPodcastResponse> {
            override fun onResponse(
                call: Call<FollowPodcastResponse>,
                response: Response<FollowPodcastResponse>
            ) {

                // Same status handling as sharePodcast: 200 with a body or 204 with data counts as
                // success, and everything else is an error.
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                }
                else if (status.code == 204 && response.body()?.data != null) {
                    // As in sharePodcast, the 204 body is rebuilt with only its data and error set
                    // to an empty string. The branch is taken only when both the body and its data
                    // are non-null.
                    consumer.consume(
                        Result.success(FollowPodcastResponse(error = "",data = response.body()!!.data!!)),
                        status
                    )
                } else {

                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            }

            override fun onFailure(call: Call<FollowPodcastResponse>, t: Throwable) {

                consumer.consume(
                    Result.error(null),
                    if (MVSApp.isNetworkAvailable()) {
                        NetworkCodes.UNKNOWN_ERROR
                    } else {
                        NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }
    /**
     * Loads one podcast's profile. Like followPodcast, it accepts a nullable token and uses the
     * same three-way result handling, without the empty-page default that getPodcasts gives for
     * 204.
     */
    fun getProfile(
        idPodcast: Int,token: String?,
        consumer: ResultConsumer<PodcastProfileResponse>
    ) {
        // A null token is likewise sent as the text "null", because of toString().
        val callProfilePodcast = apiService.getProfilePodcast(idPodcast,token.toString())
        callProfilePodcast.enqueue(object : Callback<PodcastProfileResponse> {
            override fun onResponse(
                call: Call<PodcastProfileResponse>,
                response: Response<PodcastProfileResponse>
            ) {

                val status = NetworkCodes.getStatusByCode(response.code())
                // Example: a 200 with a profile body passes that body through unchanged. A 200
                // with a null body falls through to the error branch, which still carries the
                // 200-based status.
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(
                        Result.success(response.body()!!),
                        status
                    )
                }
                else if (status.code == 204 && response.body()?.data != null) {
                    // The rebuilt profile response keeps the body's data and sets error to an
                    // empty string.
                    consumer.consume(
                        Result.success(PodcastProfileResponse(error = "",data = response.body()!!.data!!)),
                        status
                    )
                } else {

                    consumer.consume(
                        Result.error(null),
                        status
                    )
                }
            }

            // Same failure mapping as the other calls: Result.error(null) with UNKNOWN_ERROR when
            // the network is reported available, otherwise NO_CONNECTION.
            override fun onFailure(call: Call<PodcastProfileResponse>, t: Throwable) {

                consumer.consume(
                    Result.error(null),
                    if (MVSApp.isNetworkAvailable()) {
                        NetworkCodes.UNKNOWN_ERROR
                    } else {
                        NetworkCodes.NO_CONNECTION
                    }
                )
            }
        })
    }
}
