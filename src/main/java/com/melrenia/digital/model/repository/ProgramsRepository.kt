/*
 * Wraps the app's main and RSS services and the downloads database for program-related calls,
 * turning each Retrofit response into a Result paired with a NetworkCodes status handed to a
 * ResultConsumer. Callback-style methods enqueue the request and return at once, so the consumer
 * hears back later from Retrofit's callback rather than from the call itself. Suspend methods call
 * endpoints or the downloads DAO directly and reduce any exception to false. Failures without an
 * HTTP response share getConsumeError, which separates having no connection from other errors.
 * Beyond the two services and the DAO set up at construction, the methods share no state.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import android.util.Log
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeProgramRequest
import com.melrenia.digital.model.apientities.programs.FollowProgramRequest
import com.melrenia.digital.model.apientities.programs.ProgramData
import com.melrenia.digital.model.apientities.programs.ProgramDetailResponse
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.apientities.programs.ProgramsResponse
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.episodes.byprograms.EpisodesByProgramResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.mainpage.ContentResponseItem
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.model.entities.programs.ProgramProfile
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same apiService and prefs go to SessionTokenRepository, so this class and its parent talk to
 * one service instance.
 */
class ProgramsRepository(private val apiService: APIService, prefs: SharedPreferences): SessionTokenRepository(apiService, prefs) {

    /**
     * A second service from APIModule, used only by the interview-content calls getProgramContent
     * and hasInterviews.
     */
    private val apiServiceRss: APIService = APIModule.getRssApiService()
    /**
     * The DAO comes from the DownloadsDatabase instance obtained with the application object, and
     * only getDownloadedEpisode reads it.
     */
    private val dao: DownloadsDao = DownloadsDatabase.getInstance(MVSApp.instance).downloadsDao

    fun getPrograms(request: ProgramsRequest, consumer: ResultConsumer<ProgramsResponse>) {
        apiService.getPrograms(request).enqueue(object: Callback<ProgramsResponse> {

            override fun onResponse(call: Call<ProgramsResponse>, response: Response<ProgramsResponse>) {
                // The raw HTTP code is mapped to a NetworkCodes value first, and every branch
                // below compares that value's code, not the raw response code.
                val status = NetworkCodes.getStatusByCode(response.code())
                if (status.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else if (status.code == 204) {
                    // A mapped 204 is turned into a success holding an empty program list, so
                    // callers treat "no content" like an ordinary empty page rather than an error.
                    consumer.consume(Result.success(ProgramsResponse(null, ProgramData(ArrayList<Program>()))), status)
                } else {
                    // Any other status is passed through unchanged with an error result, letting
                    // the caller react to the specific code.
                    consumer.consume(Result.error(null), status)
                }
            }

            override fun onFailure(call: Call<ProgramsResponse>, t: Throwable) {
                // onFailure means no HTTP response arrived, so the status is chosen by
                // getConsumeError rather than by a code.
                consumer.consume(Result.error(null), getConsumeError())
            }

        })
    }

    fun getProgramsToken(
        request: ProgramsRequest,
        token: String,
        consumer: ResultConsumer<ProgramsResponse>
    ) {
        apiService.getPrograms(request, token).enqueue(object : Callback<ProgramsResponse> {
            override fun onResponse(
                call: Call<ProgramsResponse>,
                response: Response<ProgramsResponse>
            ) {
                val status = NetworkCodes.getStatusByCode(response.code())
                // Success here needs status 200, a body and at least one program, and the non-null
                // assertion expects the body to carry non-null data.
                if (status.code == 200 &&
                    response.body() != null &&
                    response.body()!!.data.programs.isNotEmpty()) {
                    consumer.consume(Result.success(response.body()!!), status)
                } else if (status.code == 204 ||
                    (status.code == 200 && response.body()?.data?.programs?.isEmpty() == true)) {
                    // An empty program list is reported as "no content"
                    consumer.consume(Result.error(null), NetworkCodes.EMPTY)
                } else {
                    // Statuses other than 200 and 204 are forwarded unchanged, just as in
                    // getPrograms.
                    consumer.consume(Result.error(null), status)
                }
            }

            override fun onFailure(call: Call<ProgramsResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }

        })
    }

    fun followProgram(token: String, idProgram: Int, consumer: ResultConsumer<Boolean>) {
        apiService.followProgram(token, idProgram).enqueue(object: Callback<FollowProgramRequest> {

            override fun onResponse(call: Call<FollowProgramRequest>, response: Response<FollowProgramRequest>) {
                // The specific HTTP code is discarded: any unsuccessful response, and any
                // successful one with no body, both end as UNKNOWN_ERROR.
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // The success value is the followed flag from the response body, read
                        // through the field name as declared.
                        consumer.consume(Result.success(response.body()!!.followData.folowed), NetworkCodes.SUCCESS)
                    } else {
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    }
                } else {
                    consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                }
            }

            override fun onFailure(call: Call<FollowProgramRequest>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    fun shareProgram(token: String, idProgram: Int, consumer: ResultConsumer<Boolean>) {
        apiService.shareProgram(token, idProgram).enqueue(object: Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Every HTTP response ends as a success whose value is whether the call succeeded;
                // for example a 500 gives success(false) with UNKNOWN_ERROR, so callers must check
                // the boolean or the status.
                consumer.consume(Result.success(response.isSuccessful), if(response.isSuccessful) NetworkCodes.SUCCESS else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    /**
     * The token may be null and is passed to programProfile as is; only the profile part of the
     * body reaches the consumer.
     */
    fun getProgramProfile(token: String?, id: Int, consumer: ResultConsumer<ProgramProfile>) {
        apiService.programProfile(token, id).enqueue(object: Callback<ProgramDetailResponse> {
            override fun onResponse(
                call: Call<ProgramDetailResponse>,
                response: Response<ProgramDetailResponse>
            ) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        consumer.consume(Result.success(response.body()!!.profile), NetworkCodes.SUCCESS)
                    } else {
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    }
                } else {
                    consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                }
            }

            override fun onFailure(call: Call<ProgramDetailResponse>, t: Throwable) {
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    fun getIdProgramFromMVSContent(slug: String, consumer: ResultConsumer<ContentResponseItem>) {
        Log.e("SLUG XXX", "SLUG XXX: 1.2:" + slug)
    }

    fun getProgramContent(category: String, slug: String,
                          idProgram: Int, limit: Int, offset: Int, code: Int,
                          consumer: ResultConsumer<ContentEditor80Response>) {
        // The request goes to the RSS service using slug, limit, offset and code.
        apiServiceRss.getProgramInterviews(slug, limit, offset, code).enqueue(object : Callback<ContentEditor80Response> {
            override fun onResponse(
                call: Call<ContentEditor80Response>,
                response: Response<ContentEditor80Response>
            ) {
                // A successful response is forwarded even when its body is null, so the consumer
                // may receive a success holding null.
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
                consumer.consume(Result.error(null), getConsumeError())
            }
        })
    }

    fun getEpisodes(request: EpisodeProgramRequest, consumer: ResultConsumer<List<Episode>>) {
        // The request is sent only for a non-zero program id; with id 0 nothing is enqueued and
        // the consumer is never called.
        if (request.idProgram != 0) {
            apiService.getEpisodesByProgram(request).enqueue(object: Callback<EpisodesByProgramResponse> {

                override fun onResponse(call: Call<EpisodesByProgramResponse>, response: Response<EpisodesByProgramResponse>) {
                    if (response.isSuccessful) {
                        // The safe-call chain gives null if the body or any nested level is
                        // missing, which falls to the UNKNOWN_ERROR branch.
                        val episodes = response.body()?.episodesContent?.episodes
                        if (episodes != null) {
                            consumer.consume(Result.error(episodes), NetworkCodes.SUCCESS)
                        } else {
                            consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                        }
                    } else {
                        consumer.consume(Result.error(null), NetworkCodes.UNKNOWN_ERROR)
                    }
                }

                override fun onFailure(call: Call<EpisodesByProgramResponse>, t: Throwable) {
                    consumer.consume(Result.error(null), getConsumeError())
                }
            })
        }
    }

    suspend fun getDownloadedEpisode(mediaContent: String): DownloadedEpisode? {
        // Looks up a stored download by its media URL, returning null when none matches.
        return dao.getDownloadByUrl(mediaContent)
    }

    suspend fun hasInterviews(slug: String, idProgram: Int): Boolean{
        return try {
            // Requesting one item at offset 0 is enough to learn whether any interviews exist, and
            // a missing body or null content counts as none.
            val response = apiServiceRss.getProgramInterviewsSuspend(slug, 1, 0).body()
            return response?.content?.isNotEmpty() == true
        } catch (_: Exception) {
            false
        }
    }

    suspend fun hasEpisodes(request: EpisodeProgramRequest): Boolean {
        return try {
            // An unsuccessful response usually has no parsed body, so it reads as false just like
            // an empty episode list.
            val response = apiService.programHasEpisodes(request).body()
            return response?.episodesContent?.episodes?.isNotEmpty() == true
        } catch (_: Exception) {
            false
        }
    }

    // Internal functions
    private fun getConsumeError(): NetworkCodes {
        // Connectivity is checked when the failure is handled, not when the request was sent, so
        // the result shows the network state at that moment.
        return if (!MVSApp.isNetworkAvailable()) {
            NetworkCodes.NO_CONNECTION
        } else {
            NetworkCodes.UNKNOWN_ERROR
        }

    }

}
