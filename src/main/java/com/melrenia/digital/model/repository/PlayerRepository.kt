/*
 * Wraps four APIService endpoints in callback-style methods that report back through a
 * ResultConsumer instead of returning values. Each method enqueues its Retrofit call
 * asynchronously. On a response, it maps the HTTP code through NetworkCodes.getStatusByCode and
 * hands the consumer either a success Result carrying the body or Result.error(), together with
 * that status. On a transport failure, it reports NO_CONNECTION when MVSApp says the network is
 * down and UNKNOWN_ERROR otherwise. getUserFavorites alone receives a raw ResponseBody, parses it
 * itself and forwards error details.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteResponse
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.network.convertToErrorMapper

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only the superclass receives prefs, while apiService is both kept here and passed up; the
 * methods below use no other field.
 */
class PlayerRepository(private val apiService: APIService, prefs: SharedPreferences) :
    SessionTokenRepository(apiService, prefs) {

    fun toggleFavorite(
        request: EpisodeFavoriteRequest,
        sessionToken: String,
        consumer: ResultConsumer<EpisodeFavoriteResponse>
    ) {
        apiService.toggleFavorite(request, sessionToken).enqueue(object : Callback<EpisodeFavoriteResponse> {
            override fun onResponse(
                call: Call<EpisodeFavoriteResponse>,
                response: Response<EpisodeFavoriteResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Success requires a status code of exactly 200 plus a non-null body, so a status
                // of 201 with a body still reaches the error branch.
                if(status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else if(status.code == 204) { // no content
                    // A 204 response normally has no body, so the consumer usually gets
                    // Result.error() paired with the 204 status; only the status tells it the
                    // toggle went through.
                    consumer.consume(response.body()?.let { Result.success(it) } ?: Result.error(), status)
                } else consumer.consume(Result.error(), status)
            }

            override fun onFailure(call: Call<EpisodeFavoriteResponse>, t: Throwable) {
                // Connectivity is checked when the failure is handled rather than read from the
                // Throwable, and the throwable is not passed on here.
                consumer.consume(Result.error()
                    , if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }
        })
    }

    fun getUserFavorites(
        request: UserFavRequest,
        sessionToken: String,
        consumer: ResultConsumer<UserFavoritesResponse>
    ) {
        apiService.getUserFavorites(sessionToken, request)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    // Unlike the other methods, any 2xx code counts as success here, but an empty
                    // body still falls to the error path, which forwards the error body converted
                    // by convertToErrorMapper.
                    if (response.isSuccessful && response.body() != null) {
                        // The raw body is deserialized into UserFavoritesResponse by
                        // JsonUtils.fromBody before it is wrapped as a success.
                        consumer.consume(Result.success(JsonUtils.fromBody(
                            response.body()!!, UserFavoritesResponse::class.java))
                            , status)
                    } else consumer.consume(Result.error(), status, convertToErrorMapper(response.errorBody()?.string()))

                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    // Unlike the other failure handlers, this one passes the throwable to the
                    // consumer as a third argument.
                    consumer.consume(Result.error()
                        , if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR, t)
                }
            })
    }

    fun shareStation(idPlaza: Int, sessionToken: String, consumer: ResultConsumer<ShareStationResponse>) {
        apiService.shareStation(idPlaza, sessionToken).enqueue(object : Callback<ShareStationResponse> {
            override fun onResponse(
                call: Call<ShareStationResponse>,
                response: Response<ShareStationResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Uses the same exact-200-with-body rule as toggleFavorite but has no special 204
                // branch, so a 204 is reported as an error.
                if(status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else consumer.consume(Result.error(), status)
            }

            override fun onFailure(call: Call<ShareStationResponse>, t: Throwable) {
                consumer.consume(Result.error()
                    , if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }
        })
    }

    /**
     * Here the session token is nullable and is passed to the service unchanged, whereas the other
     * methods require a non-null token.
     */
    fun shareEpisode(request: Episode, sessionToken: String?, consumer: ResultConsumer<ShareEpisodeResponse>) {
        apiService.shareEpisode(request, sessionToken).enqueue(object : Callback<ShareEpisodeResponse> {
            override fun onResponse(
                call: Call<ShareEpisodeResponse>,
                response: Response<ShareEpisodeResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // A 200 status without a body, or any other status, gives Result.error() with that
                // status.
                if(status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else consumer.consume(Result.error(), status)
            }

            override fun onFailure(call: Call<ShareEpisodeResponse>, t: Throwable) {
                consumer.consume(Result.error()
                    , if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }
        })
    }
}
