/*
 * Fetches news styling and news items from the backend through Retrofit, handing each outcome to a
 * ResultConsumer as a Result plus a NetworkCodes status. Three item queries (limited, paginated
 * and by id) receive ContentEditor80Response and rebuild it into a NewsResponse by converting
 * every content entry with toNewsItem, keeping server order. The CSS query passes its body through
 * unchanged. Calls return immediately after enqueueing, and the only shared state is the injected
 * apiService. Paginated loading alone treats a malformed JSON failure differently from other
 * failures.
 */
package com.melrenia.digital.model.repository

import com.google.gson.stream.MalformedJsonException
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.news.CssResponse
import com.melrenia.digital.model.apientities.news.NewsResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback

class NewsRepository(private val apiService: APIService) {

    /**
     * Success requires the mapped status code to be exactly 200 and a non-null body. Anything
     * else, such as a 200 with no body, yields Result.error with the mapped status.
     */
    fun getNewsCss(consumer: ResultConsumer<CssResponse>) {
        val callback = object : Callback<CssResponse> {
            override fun onFailure(call: Call<CssResponse>, t: Throwable) {
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<CssResponse>, response: retrofit2.Response<CssResponse>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        apiService.getNewsCss().enqueue(callback)
    }

    fun getNewsWithLimit(city:String, limit: Int, consumer: ResultConsumer<NewsResponse>) {
        // The callback is typed on the raw API response while the consumer receives NewsResponse,
        // so conversion happens inside onResponse before consume is called.
        val callback = object : Callback<ContentEditor80Response> {
            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<ContentEditor80Response>, response: retrofit2.Response<ContentEditor80Response>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    val responseBody = response.body()!!
                    val newsResponse = NewsResponse()
                    // An empty content list still counts as success and delivers an empty
                    // NewsResponse, not an error.
                    responseBody.content.forEach { news ->
                        newsResponse.add(news.toNewsItem())
                    }
                    consumer.consume(Result.success(newsResponse), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        apiService.getNewsWithLimit(limit).enqueue(callback)
    }

    fun getNewsWithPagination(city:String, limit: Int, page: Int, consumer: ResultConsumer<NewsResponse>) {
        val callback = object : Callback<ContentEditor80Response> {
            // The checks run in order: no connection wins over everything, then a Gson
            // MalformedJsonException maps to NOT_FOUND, and any other Throwable becomes
            // UNKNOWN_ERROR. For example, a malformed body received while the device reports a
            // network yields NOT_FOUND.
            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                // An unparsable body is reported as no more content
                val networkCode =
                    if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else
                    if (t is MalformedJsonException) NetworkCodes.NOT_FOUND
                    else NetworkCodes.UNKNOWN_ERROR

                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<ContentEditor80Response>, response: retrofit2.Response<ContentEditor80Response>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    val responseBody = response.body()!!
                    val newsResponse = NewsResponse()
                    responseBody.content.forEach { news ->
                        newsResponse.add(news.toNewsItem())
                    }
                    // A page with zero entries arrives as an empty successful NewsResponse, since
                    // success carries no separate end marker.
                    consumer.consume(Result.success(newsResponse), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        // city, limit and page go to the API unchanged with no bounds check, so a zero or negative
        // value reaches the server as given.
        apiService.getNewsWithPagination(city, limit, page).enqueue(callback)
    }

    /**
     * Delivers a NewsResponse list rather than a single item. A lookup matching one entry yields a
     * one-element list, and the consumer must pick that entry out.
     */
    fun getNewsById(id: Int, consumer: ResultConsumer<NewsResponse>) {
        val callback = object : Callback<ContentEditor80Response> {
            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                val networkCode = if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR
                consumer.consume(Result.error(null), networkCode)
            }

            override fun onResponse(call: Call<ContentEditor80Response>, response: retrofit2.Response<ContentEditor80Response>) {
                val networkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkCodes.code == 200 && response.body() != null) {
                    val responseBody = response.body()!!
                    val newsResponse = NewsResponse()
                    responseBody.content.forEach { news ->
                        newsResponse.add(news.toNewsItem())
                    }
                    consumer.consume(Result.success(newsResponse), networkCodes)
                } else
                    consumer.consume(Result.error(null), networkCodes)
            }
        }

        apiService.getNewsById(id).enqueue(callback)
    }


}
