/*
 * Wraps the backend calls for sharing and favoriting news, episodes, stations, interviews and
 * events, fetching the user's favorites and podcast info, plus two lookups on locally downloaded
 * episodes. Each network method enqueues an asynchronous Retrofit call and reports back through
 * its ResultConsumer with a Result and a NetworkCodes status. Transport failures all go through
 * getConsumeError, which picks the status from connectivity at the moment the callback runs.
 * Methods judge success in two ways: some require the status mapped from the HTTP code to equal
 * 200, and others use Response.isSuccessful, which accepts any 2xx. The download methods are
 * suspend functions over the Room DAO and must be called from a coroutine.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.apientities.news.NewsFavoriteItem
import com.melrenia.digital.model.apientities.news.NewsFavoriteResponse
import com.melrenia.digital.model.apientities.news.NewsShareResponse
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteResponse
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastInfoResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.apientities.usercontent.DataFavorite
import com.melrenia.digital.model.apientities.usercontent.UserFavoriteResponse
import com.melrenia.digital.model.apientities.usercontent.UserSharedResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.talent.PodcastInfo
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.NetworkCodes.SUCCESS
import com.melrenia.digital.utils.network.NetworkCodes.UNKNOWN_ERROR
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.network.convertToErrorMapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repository for the user's favorites, shares and downloaded episodes.
 */
class UserContentRepository(
    private val apiService: APIService,
    prefs: SharedPreferences
) : SessionTokenRepository(apiService, prefs) {

    /**
     * Taken from the app-wide database when the repository is built, so MVSApp.db must already be
     * set up before constructing this class; only existEpisode and deleteDownloads use it.
     */
    private val dao: DownloadsDao = MVSApp.db.downloadsDao

    /**
     * Success needs the status mapped from the HTTP code to carry code 200 and a non-null body.
     * Any other response, including a 200 with no body, reports Result.error with that mapped
     * status rather than UNKNOWN_ERROR.
     */
    fun shareNews(newsItem: NewsItemBasic, sessionToken: String, consumer: ResultConsumer<NewsShareResponse>) {
        apiService.shareNews(newsItem, sessionToken).enqueue(object : Callback<NewsShareResponse> {
            // Runs when no HTTP response arrived at all (I/O error, timeout, cancelled call), so
            // there is no code to map.
            override fun onFailure(call: Call<NewsShareResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<NewsShareResponse>, response: Response<NewsShareResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    /**
     * The consumer receives only the nested data.news item, not the whole response, so the result
     * type differs from the call's type.
     */
    fun toggleNewsFavorite(newsItem: NewsItemBasic, sessionToken: String, consumer: ResultConsumer<NewsFavoriteItem?>) {
        apiService.toggleNewsFavorite(newsItem, sessionToken).enqueue(object : Callback<NewsFavoriteResponse> {
            override fun onFailure(call: Call<NewsFavoriteResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<NewsFavoriteResponse>, response: Response<NewsFavoriteResponse>) {
                // A 2xx with a body lacking data or news reports UNKNOWN_ERROR; for example, 200
                // with an empty JSON object still ends as an error. A non-2xx response keeps its
                // mapped HTTP status instead.
                if (response.isSuccessful) {
                    val favorites = response.body()?.data?.news
                    if (favorites != null) {
                        consumer.consume(Result.success(favorites), SUCCESS)
                    } else {
                        consumer.consume(Result.error(null), UNKNOWN_ERROR)
                    }
                } else {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    /**
     * Pass-through to the downloads DAO; the nullable entity is returned unchanged, so callers
     * decide what a null means for them.
     */
    suspend fun existEpisode(episodeUrl: String): DownloadedEpisode? {
        return dao.getDownloadByUrl(episodeUrl)
    }


    /**
     * Deletes the given entity through the DAO; it suspends, so callers must already be in a
     * coroutine.
     */
    suspend fun deleteDownloads(episode: DownloadedEpisode) {
        dao.deleteDownloads(episode)
    }

    /**
     * Unlike toggleNewsFavorite, the whole response body is handed on, and a 2xx without a body
     * becomes UNKNOWN_ERROR.
     */
    fun toggleFavorite(
        request: EpisodeFavoriteRequest,
        sessionToken: String,
        consumer: ResultConsumer<EpisodeFavoriteResponse>
    ) {
        apiService.toggleFavorite(request, sessionToken).enqueue(object : Callback<EpisodeFavoriteResponse> {

            override fun onFailure(call: Call<EpisodeFavoriteResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<EpisodeFavoriteResponse>, response: Response<EpisodeFavoriteResponse>) {
                if (response.isSuccessful) {
                    val favorites = response.body()
                    if (favorites != null) {
                        consumer.consume(Result.success(favorites), SUCCESS)
                    } else {
                        consumer.consume(Result.error(null), UNKNOWN_ERROR)
                    }
                } else {
                    val status = NetworkCodes.getStatusByCode(response.code())
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    /**
     * The API returns a raw ResponseBody, which is parsed here into UserFavoritesResponse; note
     * the token comes before the request in this API call.
     */
    fun getUserFavorites(request: UserFavRequest, sessionToken: String, consumer: ResultConsumer<UserFavoritesResponse>) {
        apiService.getUserFavorites(sessionToken, request).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (response.isSuccessful && response.body() != null) {
                    // On success the mapped status is reported instead of SUCCESS, so a 2xx other
                    // than 200 reaches the consumer with its own code.
                    consumer.consume(Result.success(JsonUtils.fromBody(response.body()!!, UserFavoritesResponse::class.java)), status)
                } else {
                    // The only method that passes error details: the error body text, read once
                    // here, is converted by convertToErrorMapper and passed as a third argument to
                    // consume.
                    consumer.consume(Result.error(null), status, convertToErrorMapper(response.errorBody()?.string()))
                }
            }
        })
    }

    /**
     * Same success rule as shareNews: mapped status code 200 plus a non-null body, keyed by the
     * station id instead of an object.
     */
    fun shareStation(idPlaza: Int, sessionToken: String, consumer: ResultConsumer<ShareStationResponse>) {
        apiService.shareStation(idPlaza, sessionToken).enqueue(object : Callback<ShareStationResponse> {
            override fun onFailure(call: Call<ShareStationResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<ShareStationResponse>, response: Response<ShareStationResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    /**
     * The session token is nullable here, unlike the other calls, and is handed to the API as it
     * is.
     */
    fun shareEpisode(request: Episode, sessionToken: String?, consumer: ResultConsumer<ShareEpisodeResponse>) {
        apiService.shareEpisode(request, sessionToken).enqueue(object : Callback<ShareEpisodeResponse> {
            override fun onFailure(call: Call<ShareEpisodeResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<ShareEpisodeResponse>, response: Response<ShareEpisodeResponse>) {
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else {
                    consumer.consume(Result.error(null), status)
                }
            }
        })
    }

    /**
     * The consumer receives only dataFavorite from the response body.
     */
    fun toggleFavoriteInterview(request: UserInterviewRequest, sessionToken: String, consumer: ResultConsumer<DataFavorite>) {
        apiService.favoriteInterviews(sessionToken, request).enqueue(object : Callback<UserFavoriteResponse> {

            override fun onFailure(call: Call<UserFavoriteResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<UserFavoriteResponse>, response: Response<UserFavoriteResponse>) {
                // Any non-2xx response collapses to UNKNOWN_ERROR, so the HTTP code never reaches
                // the consumer; a 2xx whose body or dataFavorite is null reaches the elvis branch
                // and reports UNKNOWN_ERROR too.
                if (response.isSuccessful) {
                    response.body()?.dataFavorite?.let { consumer.consume(Result.success(it), SUCCESS) }
                        ?: consumer.consume(Result.error(null), UNKNOWN_ERROR)
                } else {
                    consumer.consume(Result.error(null), UNKNOWN_ERROR)
                }
            }
        })
    }

    /**
     * On a 2xx the whole UserSharedResponse is passed on; a missing body or any non-2xx status
     * ends as UNKNOWN_ERROR.
     */
    fun shareInterview(request: UserInterviewRequest, sessionToken: String, consumer: ResultConsumer<UserSharedResponse>) {
        apiService.shareInterviews(sessionToken, request).enqueue(object : Callback<UserSharedResponse> {

            override fun onFailure(call: Call<UserSharedResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<UserSharedResponse>, response: Response<UserSharedResponse>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        consumer.consume(Result.success(it), SUCCESS)
                    } ?: consumer.consume(Result.error(null), UNKNOWN_ERROR)
                } else {
                    consumer.consume(Result.error(null), UNKNOWN_ERROR)
                }
            }
        })
    }

    /**
     * Same flow as toggleFavoriteInterview but against the events endpoint, with an event request
     * in place of an interview request.
     */
    fun toggleFavoriteEvent(request: UserEventRequest, sessionToken: String, consumer: ResultConsumer<DataFavorite>) {
        apiService.favoriteEvent(sessionToken, request).enqueue(object : Callback<UserFavoriteResponse> {

            override fun onFailure(call: Call<UserFavoriteResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<UserFavoriteResponse>, response: Response<UserFavoriteResponse>) {
                // Without braces, the let-plus-elvis chain forms a single expression, so the else
                // below pairs with this if.
                if (response.isSuccessful)
                    response.body()?.dataFavorite?.let { consumer.consume(Result.success(it), SUCCESS) }
                        ?: consumer.consume(Result.error(null), UNKNOWN_ERROR)
                else consumer.consume(Result.error(null), UNKNOWN_ERROR)
            }
        })
    }

    /**
     * Mirrors shareInterview for events: the whole body on a 2xx, UNKNOWN_ERROR otherwise.
     */
    fun shareEvent(request: UserEventRequest, sessionToken: String, consumer: ResultConsumer<UserSharedResponse>) {
        apiService.shareEvent(sessionToken, request).enqueue(object : Callback<UserSharedResponse> {

            override fun onFailure(call: Call<UserSharedResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<UserSharedResponse>, response: Response<UserSharedResponse>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        consumer.consume(Result.success(it), SUCCESS)
                    } ?: consumer.consume(Result.error(null), UNKNOWN_ERROR)
                } else {
                    consumer.consume(Result.error(null), UNKNOWN_ERROR)
                }
            }
        })
    }

    /**
     * Connectivity is checked when the failure callback runs, not when the request started:
     * offline then gives NO_CONNECTION, while a timeout on a working network gives UNKNOWN_ERROR.
     */
    internal fun getConsumeError(): NetworkCodes {
        return if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION
        else NetworkCodes.UNKNOWN_ERROR
    }

    /**
     * The only network call here without a session token; it unwraps podcastInfo from the body.
     */
    fun getPodcastInfo(idPodcast: Int, consumer: ResultConsumer<PodcastInfo>) {
        apiService.getPodcastInfo(idPodcast).enqueue(object : Callback<PodcastInfoResponse> {
            override fun onFailure(call: Call<PodcastInfoResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

            override fun onResponse(call: Call<PodcastInfoResponse>, response: Response<PodcastInfoResponse>) {
                // Non-2xx responses and 2xx responses without podcastInfo both report
                // UNKNOWN_ERROR, so the consumer cannot tell them apart.
                if (response.isSuccessful) {
                    response.body()?.podcastInfo?.let { consumer.consume(Result.success(it), SUCCESS) }
                        ?: consumer.consume(Result.error(null), UNKNOWN_ERROR)
                } else {
                    consumer.consume(Result.error(null), UNKNOWN_ERROR)
                }
            }
        })
    }
}
