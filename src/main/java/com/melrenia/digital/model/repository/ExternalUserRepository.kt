/*
 * Fetches another user's profile data and related content with Retrofit and passes each outcome to
 * a ResultConsumer as a Result plus a NetworkCodes status. Each network method builds or receives
 * a request, enqueues it and returns at once. The callback then calls the consumer, exactly once
 * on every shown path. Transport failures are split into no-connection or unknown-error by the
 * same connectivity rule. HTTP errors are mapped through NetworkCodes.getStatusByCode, except
 * where a method fixes UNKNOWN_ERROR. Two content methods use a separate RSS service, and one
 * suspend method reads downloaded episodes from the local Room database instead of the network.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeTalentRequest
import com.melrenia.digital.model.apientities.episodes.bytalent.EpisodesByTalentResponse
import com.melrenia.digital.model.apientities.externalUser.DataResponse
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserRequest
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserResponse
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserResponse
import com.melrenia.digital.model.apientities.profile.ExternalUserRequest
import com.melrenia.digital.model.apientities.profile.FollowUserRequest
import com.melrenia.digital.model.apientities.profile.ShareUserRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.profile.UserFollowingRequest
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.apientities.programs.ProgramsResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.session.UserFollowingResponse
import com.melrenia.digital.model.entities.user_profile.ExternalUserResponse
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIModule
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
 * Extends SessionTokenRepository and passes it the same apiService and preferences. The
 * token-taking methods here get the token string from the caller as an argument.
 */
class ExternalUserRepository(
    private val apiService: APIService,
    prefs: SharedPreferences,
) : SessionTokenRepository(apiService, prefs) {

    /**
     * Assigned once in init and used only by getDownloadedEpisode.
     */
    private val dao: DownloadsDao

    /**
     * A second service obtained from APIModule at construction. Only getInterviewsContent and
     * getProgramContent use it.
     */
    private val apiServiceRss: APIService = APIModule.getRssApiService()

    init {
        // MVSApp.instance must already be set when this repository is constructed, because the
        // downloads database is obtained from it during init.
        val db = DownloadsDatabase.getInstance(MVSApp.instance)
        dao = db.downloadsDao
    }

    /**
     * The token comes first here but second in getUserFollowing and followUser, so check argument
     * order at call sites.
     */
    fun getUserProfile(token: String, userId: Int, consumer: ResultConsumer<ExternalUserResponse>) {
        val userRequest = ExternalUserRequest(userId)
        apiService.getUserExternalProfileInfo(userRequest, token)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Mapped before branching so the error and success paths report the same
                    // status. A 2xx reply is passed on with its mapped code, not a fixed SUCCESS.
                    val statusCode = NetworkCodes.getStatusByCode(response.code())

                    // A 2xx reply without a body also takes this branch, so a successful status
                    // code can arrive together with Result.error.
                    if (!response.isSuccessful || response.body() == null) {
                        consumer.consume(
                            Result.error(null),
                            statusCode,
                            response.errorBody()?.string().convertToErrorMapper()
                        )
                        // Returning here keeps the consumer from being called a second time with a
                        // success.
                        return
                    }

                    consumer.consume(
                        Result.success(
                            JsonUtils.fromBody(response.body()!!, ExternalUserResponse::class.java)
                        ),
                        statusCode
                    )
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val error =
                        if (MVSApp.isNetworkAvailable())
                            NetworkCodes.UNKNOWN_ERROR
                        else
                            NetworkCodes.NO_CONNECTION
                    consumer.consume(Result.error(null), error, t)
                }

            })
    }

    fun getUserFollowing(
        userId: Int,
        token: String,
        consumer: ResultConsumer<UserFollowingResponse>
    ) {
        // The user id is sent with the fixed values 0 and 300, which callers of this method cannot
        // change.
        val userFollowingRequest = UserFollowingRequest(userId, 0, 300)
        apiService.getExternalProfileFollowing(userFollowingRequest, token)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val statusCode = NetworkCodes.getStatusByCode(response.code())

                    if (!response.isSuccessful || response.body() == null) {
                        consumer.consume(
                            Result.error(null),
                            statusCode,
                            response.errorBody()?.string().convertToErrorMapper()
                        )
                        return
                    }

                    consumer.consume(
                        Result.success(
                            JsonUtils.fromBody(response.body()!!, UserFollowingResponse::class.java)
                        ),
                        statusCode
                    )
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val error =
                        if (MVSApp.isNetworkAvailable())
                            NetworkCodes.UNKNOWN_ERROR
                        else
                            NetworkCodes.NO_CONNECTION
                    consumer.consume(Result.error(null), error, t)
                }

            })
    }

    fun getUserFavorites(
        userId: Int,
        token: String,
        consumer: ResultConsumer<UserFavoritesResponse>
    ) {
        // The literals 300 and 0 appear in the reverse positions from UserFollowingRequest above,
        // so check each constructor's parameter order before changing them.
        val userFavoritesRequest = UserFavRequest(userId, 300, 0, contentType = "general")
        // The token is the first argument of this service call, unlike the other profile calls,
        // which take the request first.
        apiService.getExternalProfileFavorites(token, userFavoritesRequest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val statusCode = NetworkCodes.getStatusByCode(response.code())

                    if (!response.isSuccessful || response.body() == null) {
                        consumer.consume(
                            Result.error(null),
                            statusCode,
                            response.errorBody()?.string().convertToErrorMapper()
                        )
                        return
                    }

                    // Unlike the other profile calls, a parse failure is reported as an error with
                    // the current status instead of escaping the callback. The consumer is called
                    // once, after the parse.
                    val favorites = try {
                        JsonUtils.fromBody(response.body()!!, UserFavoritesResponse::class.java)
                    } catch (e: Exception) {
                        consumer.consume(Result.error(null), statusCode, e)
                        return
                    }
                    consumer.consume(Result.success(favorites), statusCode)

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val error =
                        if (MVSApp.isNetworkAvailable())
                            NetworkCodes.UNKNOWN_ERROR
                        else
                            NetworkCodes.NO_CONNECTION
                    consumer.consume(Result.error(null), error, t)
                }

            })
    }

    /**
     * Uses the same status mapping and error handling as getUserProfile and parses the success
     * body into ExternalUserResponse.
     */
    fun followUser(userId: Int, token: String, consumer: ResultConsumer<ExternalUserResponse>) {
        val followUser = FollowUserRequest(userId)
        apiService.followUser(followUser, token).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                if (!response.isSuccessful || response.body() == null) {
                    consumer.consume(
                        Result.error(null),
                        statusCode,
                        response.errorBody()?.string().convertToErrorMapper()
                    )
                    return
                }
                consumer.consume(
                    Result.success(
                        JsonUtils.fromBody(response.body()!!, ExternalUserResponse::class.java)
                    ),
                    statusCode
                )
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val error =
                    if (MVSApp.isNetworkAvailable())
                        NetworkCodes.UNKNOWN_ERROR
                    else
                        NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), error, t)
            }

        })
    }

    /**
     * On success the raw ResponseBody is handed over unparsed. The consumer is then responsible
     * for reading and closing it.
     */
    fun shareUser(idUser: Int, token: String, consumer: ResultConsumer<ResponseBody>) {
        val user = ShareUserRequest(idUser)
        apiService.shareUser(user, token).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                if (!response.isSuccessful || response.body() == null) {
                    consumer.consume(
                        Result.error(null),
                        statusCode,
                        response.errorBody()?.string().convertToErrorMapper()
                    )
                    return
                }

                consumer.consume(
                    Result.success(response.body()!!), statusCode
                )
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The consumeError getter applies the same connectivity rule that the profile
                // calls above write inline.
                consumer.consume(Result.error(null), this@ExternalUserRepository.consumeError, t)
            }

        })
    }

    /**
     * Retrofit converts the body to EpisodesByTalentResponse directly, without JsonUtils, and no
     * token is sent.
     */
    fun getEpisodes(
        request: EpisodeTalentRequest,
        consumer: ResultConsumer<List<Episode>?>
    ) {
        apiService.getEpisodesByTalent(request)
            .enqueue(object : Callback<EpisodesByTalentResponse> {
                override fun onResponse(
                    call: Call<EpisodesByTalentResponse>,
                    response: Response<EpisodesByTalentResponse>
                ) {
                    // When the status is not successful, the consumer receives an error with the
                    // mapped status.
                    if (response.isSuccessful) {
                        val body: EpisodesByTalentResponse? = response.body()
                        val responseContent = body?.episodesContent
                        val responsePodcast = responseContent?.podcast

                        // A missing body, content or podcast list collapses to null through the
                        // safe calls and is reported as UNKNOWN_ERROR. An empty list is a success
                        // with no episodes.
                        if (responsePodcast != null) {
                            if (responsePodcast.isNotEmpty()) {
                                // Only the first podcast's episodes are returned. For example, a
                                // reply with two podcasts holding 5 and 3 episodes yields the 5.
                                val firstPodcast = responsePodcast[0]
                                val episodes = firstPodcast.episodes
                                consumer.consume(
                                    Result.success(episodes),
                                    NetworkCodes.SUCCESS
                                )
                            } else {
                                consumer.consume(Result.success(emptyList()), NetworkCodes.SUCCESS)
                            }
                        } else {
                            consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                        }
                    } else {
                        consumer.consume(
                            Result.error(null),
                            NetworkCodes.getStatusByCode(response.code())
                        )
                    }
                }

                override fun onFailure(call: Call<EpisodesByTalentResponse>, t: Throwable) {
                    // Unlike the profile calls, the throwable is not passed to the consumer here.
                    consumer.consume(
                        Result.error(null),
                        this@ExternalUserRepository.consumeError
                    )
                }

            })
    }

    /**
     * Reads the local downloads table rather than the network, so it must be called from a
     * coroutine. The nullable result comes straight from the DAO lookup.
     */
    suspend fun getDownloadedEpisode(mediaContent: String) : DownloadedEpisode? =
            dao.getDownloadByUrl(mediaContent)

    /**
     * Re-evaluated on every read, so the connectivity check reflects the moment of failure rather
     * than construction time.
     */
    private val consumeError: NetworkCodes
        get() = if (MVSApp.isNetworkAvailable())
            NetworkCodes.UNKNOWN_ERROR
        else
            NetworkCodes.NO_CONNECTION

    /**
     * Sends slug, limit, offset and code to the RSS service and passes the typed reply through
     * without reshaping it.
     */
    fun getInterviewsContent(
            category: String,
            slug: String,
            idProgram: Int,
            limit: Int,
            offset: Int,
            code: Int,
            consumer: ResultConsumer<ContentEditor80Response>
    ) {
        // AQUI LLAMAMOS al slug y no a podcast
        apiServiceRss
            .getProgramInterviews(slug, limit, offset, code)
            .enqueue(object : Callback<ContentEditor80Response> {
                override fun onResponse(
                    call: Call<ContentEditor80Response>,
                    response: Response<ContentEditor80Response>
                ) {
                    // A 2xx reply with no body still yields Result.success holding null. Any
                    // non-2xx reply becomes UNKNOWN_ERROR instead of a mapped status.
                    if (response.isSuccessful) {
                        consumer.consume(
                            Result.success(response.body()),
                            NetworkCodes.SUCCESS
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            NetworkCodes.UNKNOWN_ERROR
                        )
                    }
                }

                override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                    consumer.consume(Result.error(null), consumeError)
                }
            })
    }

    /**
     * Makes the same getProgramInterviews call with the same handling as getInterviewsContent. An
     * edit to one does not carry over to the other.
     */
    fun getProgramContent(
            category: String,
            slug: String,
            idProgram: Int,
            limit: Int,
            offset: Int,
            code: Int,
            consumer: ResultConsumer<ContentEditor80Response>
    ) {
        // AQUI LLAMAMOS al slug y no a podcast
        apiServiceRss
            .getProgramInterviews(slug, limit, offset, code)
            .enqueue(object : Callback<ContentEditor80Response> {
                override fun onResponse(
                    call: Call<ContentEditor80Response>,
                    response: Response<ContentEditor80Response>
                ) {
                    if (response.isSuccessful) {
                        consumer.consume(
                            Result.success(response.body()),
                            NetworkCodes.SUCCESS
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            NetworkCodes.UNKNOWN_ERROR
                        )
                    }
                }

                override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                    consumer.consume(Result.error(null), consumeError)
                }
            })
    }

    /**
     * Reduces the programs reply to at most one Program for the consumer.
     */
    fun getUserPrograms(
        request: ProgramsRequest,
        consumer: ResultConsumer<Program?>
    ) {
        apiService.getPrograms(request).enqueue(object : Callback<ProgramsResponse> {
            override fun onResponse(
                call: Call<ProgramsResponse>,
                response: Response<ProgramsResponse>
            ) {
                if (response.isSuccessful) {
                    val body: ProgramsResponse? = response.body()
                    val data = body?.data
                    val programs = data?.programs

                    // A missing list and an empty list both report success with null, so callers
                    // cannot tell them apart. For example, programs = [] and data = null both give
                    // Result.success(null).
                    if (programs != null) {
                        if (programs.isNotEmpty()) {
                            // The first program wins: for programs [A, B], the consumer receives
                            // A.
                            val firstProgram = programs[0]
                            consumer.consume(
                                Result.success(firstProgram),
                                NetworkCodes.SUCCESS
                            )
                            // Returning here keeps the success(null) line below from running after
                            // a program was found.
                            return
                        }

                        consumer.consume(Result.success(null), NetworkCodes.SUCCESS)
                    } else {
                        consumer.consume(Result.success(null), NetworkCodes.SUCCESS)
                    }

                } else {
                    // Every non-2xx code is reported as UNKNOWN_ERROR here rather than through
                    // getStatusByCode.
                    consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                }
            }

            override fun onFailure(call: Call<ProgramsResponse>, t: Throwable) {
                consumer.consume(Result.error(null), consumeError)
            }

        })
    }

    fun enableNotification(
        token: String,
        user: EnableNotificationFromExternalUserRequest,
        consumer: ResultConsumer<DataResponse>
    ) {
        apiService.enableNotification(token, user)
            .enqueue(object : Callback<EnableNotificationFromExternalUserResponse> {
                override fun onResponse(
                    call: Call<EnableNotificationFromExternalUserResponse>,
                    response: Response<EnableNotificationFromExternalUserResponse>,
                ) {
                    // Success needs both a 2xx status and a non-null dataResponse. A 2xx reply
                    // without dataResponse is reported as UNKNOWN_ERROR.
                    if (response.isSuccessful) {
                        val resp: EnableNotificationFromExternalUserResponse? = response.body()
                        val dataRes: DataResponse? = resp?.dataResponse
                        if (dataRes != null) {
                            consumer.consume(
                                Result.success(dataRes),
                                NetworkCodes.SUCCESS
                            )
                            return
                        }
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    } else {
                        // Non-2xx codes keep their mapped status.
                        val codeError: NetworkCodes = NetworkCodes.getStatusByCode(response.code())
                        consumer.consume(Result.error(null), codeError)
                    }
                }

                override fun onFailure(
                    call: Call<EnableNotificationFromExternalUserResponse>,
                    t: Throwable,
                ) {
                    consumer.consume(Result.error(null), consumeError)
                }
            })
    }

    fun reportOrBlockUser(token: String, request: ReportUserRequest, consumer: ResultConsumer<ReportUserResponse>) {
        apiService.reportOrBlockUser(token, request).enqueue(object : Callback<ReportUserResponse> {
            override fun onResponse(call: Call<ReportUserResponse>, response: Response<ReportUserResponse>) {
                val statusCode = NetworkCodes.getStatusByCode(response.code())
                // Compares the mapped status with SUCCESS instead of calling isSuccessful. A 2xx
                // code therefore counts only if getStatusByCode maps it to SUCCESS, and no error
                // body is read on failure.
                if (statusCode != NetworkCodes.SUCCESS || response.body() == null) {
                    consumer.consume(
                        Result.error(null),
                        statusCode
                    )
                    return
                }

                consumer.consume(Result.success(response.body()!!), statusCode)
            }

            override fun onFailure(call: Call<ReportUserResponse>, t: Throwable) {
                // Same rule as the consumeError getter, with the throwable also passed on to the
                // consumer.
                val error = if (MVSApp.isNetworkAvailable())
                    NetworkCodes.UNKNOWN_ERROR
                else
                    NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), error, t)
            }
        })
    }

}
