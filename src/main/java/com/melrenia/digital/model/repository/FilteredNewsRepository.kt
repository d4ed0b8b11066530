/*
 * Wraps the news endpoints (filtered lists, sharing, favorite toggling and the user's favorites)
 * and reports each asynchronously enqueued call once to a ResultConsumer, paired with a
 * NetworkCodes status. Every method follows the same path. A transport failure becomes an error
 * result tagged NO_CONNECTION when MVSApp reports no network and UNKNOWN_ERROR otherwise. A
 * received response is mapped from its HTTP code through NetworkCodes.getStatusByCode. The only
 * shared state is the injected APIService, which is also handed to SessionTokenRepository with the
 * preferences, and callers supply the session token on every call.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.news.FilteredNewsRequest
import com.melrenia.digital.model.apientities.news.FilteredNewsResponse
import com.melrenia.digital.model.apientities.news.NewsFavoriteResponse
import com.melrenia.digital.model.apientities.news.NewsShareResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.news.NewsItemBasic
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

class FilteredNewsRepository(private val apiService: APIService, prefs: SharedPreferences)
    : SessionTokenRepository(apiService, prefs) {

    /**
     * Succeeds only when the mapped code is 200 and Retrofit produced a body. Any other code,
     * including a 204, yields Result.error(null) with the mapped status, so callers can tell cases
     * apart only by that status.
     */
    fun getFilteredNews(request: FilteredNewsRequest, sessionToken:String, consumer: ResultConsumer<FilteredNewsResponse>){
        apiService.getFilteredNews(request, sessionToken).enqueue(object: Callback<FilteredNewsResponse>{
            override fun onFailure(call: Call<FilteredNewsResponse>, t: Throwable) {
                // The Throwable is dropped and only connectivity at the moment of failure picks
                // the status, so a timeout while the device is online is reported as
                // UNKNOWN_ERROR.
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable())NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onResponse(
                call: Call<FilteredNewsResponse>,
                response: Response<FilteredNewsResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())

                // The !! cannot throw because the same condition has just checked the body for
                // null.
                if (status.code == 200 && response.body() != null) consumer.consume(Result.success(response.body()!!), status)
                else consumer.consume(Result.error(null) , status)
            }
        })
    }

    /**
     * Sends the same request to the same getFilteredNews endpoint as getFilteredNews and differs
     * only in accepting a 204, so an empty answer reaches the consumer as a success rather than an
     * error.
     */
    fun getFilterAvailability(request: FilteredNewsRequest, sessionToken:String, consumer: ResultConsumer<FilteredNewsResponse>){
        apiService.getFilteredNews(request, sessionToken).enqueue(object: Callback<FilteredNewsResponse>{
            override fun onFailure(call: Call<FilteredNewsResponse>, t: Throwable) {
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable())NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onResponse(
                call: Call<FilteredNewsResponse>,
                response: Response<FilteredNewsResponse>
            ) {
                // For a 204 the body is used if one exists; otherwise a FilteredNewsResponse built
                // from null and an empty ArrayList is sent. For example, a 204 with no body gives
                // Result.success(FilteredNewsResponse(null, [])), while a 200 with no body still
                // falls to the error branch.
                val status = NetworkCodes.getStatusByCode(response.code())

                // A 204 carries no body, so an empty response is reported instead
                if ((status.code == 200 && response.body() != null)||(status.code == 204)) consumer.consume(Result.success(
                    response.body()?: FilteredNewsResponse(null,ArrayList())), status)
                else consumer.consume(Result.error(null) , status)
            }
        })
    }

    /**
     * Success needs code 200 and a parsed body; every other code gives Result.error(null) with the
     * mapped status.
     */
    fun shareNews(newsItem: NewsItemBasic, sessionToken: String, consumer: ResultConsumer<NewsShareResponse>) {
        apiService.shareNews(newsItem, sessionToken).enqueue(object : Callback<NewsShareResponse> {
            override fun onFailure(call: Call<NewsShareResponse>, t: Throwable) {
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onResponse(
                call: Call<NewsShareResponse>,
                response: Response<NewsShareResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) consumer.consume(Result.success(
                    response.body()!!
                ), status)
                else consumer.consume(Result.error(null), status)
            }
        })
    }

    /**
     * This repository keeps no local favorite state, so anything the caller displays afterwards
     * must come from what the consumer receives.
     */
    fun toggleNewsFavorite(
        newsItem: NewsItemBasic,
        sessionToken: String,
        consumer: ResultConsumer<NewsFavoriteResponse>
    ) {

        apiService.toggleNewsFavorite (newsItem, sessionToken)
            .enqueue(object : Callback<NewsFavoriteResponse> {
                override fun onFailure(call: Call<NewsFavoriteResponse>, t: Throwable) {
                    consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
                }

                override fun onResponse(
                    call: Call<NewsFavoriteResponse>,
                    response: Response<NewsFavoriteResponse>
                ) {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    if (status.code == 200 && response.body() != null) consumer.consume(Result.success(
                        response.body()!!
                    ), status)
                    else consumer.consume(Result.error(null), status)
                }
            })
    }

    /**
     * Unlike the other calls, this one receives a raw ResponseBody and parses it itself. The
     * service takes the token first and the request second, the reverse of the other methods.
     */
    fun getUserFavorites(
        request: UserFavRequest,
        sessionToken: String,
        consumer: ResultConsumer<UserFavoritesResponse>
    ) {

        apiService.getUserFavorites(sessionToken, request).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // This is the only failure path that passes the Throwable on to the consumer as a
                // third argument.
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR, t)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                with(response) {
                    val status = NetworkCodes.getStatusByCode(this.code())
                    // Uses isSuccessful, meaning any 2xx code, rather than a check for 200, so a
                    // 201 with a body also counts as success, while a bodiless 204 goes to the
                    // error branch. On error, the error body text goes through
                    // convertToErrorMapper and is passed as the third argument; a missing error
                    // body hands it null.
                    if (isSuccessful && this.body() != null) {
                        consumer.consume(Result.success(JsonUtils.fromBody(body()!!,
                            UserFavoritesResponse::class.java)), status)
                    }
                    else consumer.consume(Result.error(null), status, convertToErrorMapper(errorBody()?.string()))
                }
            }
        })
    }
}
