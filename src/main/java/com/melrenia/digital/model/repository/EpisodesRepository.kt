/*
 * Fetches a podcast's episodes and the user's favorites through Retrofit's asynchronous enqueue
 * and reports each outcome to a ResultConsumer together with a NetworkCodes status. Episodes
 * arrive as a typed body, while favorites arrive as a raw ResponseBody that JsonUtils parses into
 * UserFavoritesResponse. In both methods, HTTP replies are mapped through
 * NetworkCodes.getStatusByCode, and transport failures pick NO_CONNECTION or UNKNOWN_ERROR based
 * on whether the device has a network.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.episodes.EpisodesByPodcastData
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.apientities.episodes.EpisodesResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.convertToErrorMapper
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class EpisodesRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) :
    SessionTokenRepository(apiService, prefs) {

    fun getEpisodes(
        request: EpisodesRequest,
        sessionToken: String? = null,
        consumer: ResultConsumer<EpisodesResponse>
    ) {

        // Only an exact 200 with a body counts as success. A 204 is turned into a success with an
        // empty episode list, and any other code yields an error Result with a null payload.
        apiService.getEpisodes(request, sessionToken).enqueue(object: Callback<EpisodesResponse> {
            override fun onResponse(call: Call<EpisodesResponse>, response: Response<EpisodesResponse>) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                // The null check on the body comes before the !! on the next line, so that
                // assertion cannot throw here.
                if (networkStatus.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatus)
                } else if(networkStatus.code == 204) {
                    // No content: deliver an empty episode list
                    consumer.consume(Result.success(EpisodesResponse(null, EpisodesByPodcastData(ArrayList()))), networkStatus)
                } else {
                    consumer.consume(Result.error(null), networkStatus)
                }
            }
            override fun onFailure(call: Call<EpisodesResponse>, t: Throwable) {
                var code = NetworkCodes.UNKNOWN_ERROR
                // For example, a timeout while the device is online reports UNKNOWN_ERROR, and the
                // same failure offline reports NO_CONNECTION.
                if (!MVSApp.isNetworkAvailable()) code = NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), code)
            }
        })
    }

    fun getUserFavorites(
        request: UserFavRequest,
        sessionToken: String,
        consumer: ResultConsumer<UserFavoritesResponse>
    ){
        // Here the session token is the first argument and the request the second, which is the
        // reverse of the getEpisodes call.
        apiService.getUserFavorites(sessionToken, request).enqueue(object: Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                // isSuccessful accepts any 2xx code, not just 200, so a 204 with no body falls
                // through to the error branch instead of producing an empty result.
                if (response.isSuccessful && response.body() != null) {
                    val favResponse = JsonUtils.fromBody(response.body()!!, UserFavoritesResponse::class.java)
                    consumer.consume(Result.success(favResponse), networkStatus)
                } else {
                    // The error body is read as a string for convertToErrorMapper. If there is no
                    // error body, the safe call passes null.
                    consumer.consume(Result.error(null), networkStatus, convertToErrorMapper(response.errorBody()?.string()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                var code = NetworkCodes.UNKNOWN_ERROR
                if (!MVSApp.isNetworkAvailable()) code = NetworkCodes.NO_CONNECTION
                // Unlike getEpisodes, this path forwards the Throwable to the consumer as a third
                // argument.
                consumer.consume(Result.error(null), code, t)
            }
        })

    }

}
