/*
 * Wraps the chat-room endpoints of APIService and a Room table of downloaded images in one
 * repository. Most methods enqueue a Retrofit call and return at once, and the result reaches the
 * caller only through the ResultConsumer. That consumer gets either a success Result holding the
 * response body or Result.error(null), each paired with a NetworkCodes status. When no HTTP
 * response arrives, the status is UNKNOWN_ERROR or NO_CONNECTION, chosen by
 * MVSApp.isNetworkAvailable(). The two image methods and getChatroomStatus are suspend functions
 * that return their values directly instead.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.chatroom.AddUserToChatRoomResponse
import com.melrenia.digital.model.apientities.chatroom.ChatroomActiveResponse
import com.melrenia.digital.model.apientities.chatroom.ConditionsRequest
import com.melrenia.digital.model.apientities.chatroom.ConditionsResponse
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignRequest
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignResponse
import com.melrenia.digital.model.apientities.chatroom.FavouritesDataResponse
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesResponse
import com.melrenia.digital.model.apientities.chatroom.GetCampaignsRequest
import com.melrenia.digital.model.apientities.chatroom.GetCampaignsResponse
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionRequest
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionResponse
import com.melrenia.digital.model.apientities.chatroom.ReportMessageRequest
import com.melrenia.digital.model.apientities.chatroom.ReportMessageResponse
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.apientities.chatroom.StickersRequest
import com.melrenia.digital.model.apientities.chatroom.StickersResponse
import com.melrenia.digital.model.apientities.chatroom.UserChatRoomsResponse
import com.melrenia.digital.model.apientities.chatroom.UserSuggestionsResponse
import com.melrenia.digital.model.apientities.home.StationsResponse
import com.melrenia.digital.model.apientities.profile.BlockedUsersResponse
import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.chatroom.ChatroomActive
import com.melrenia.digital.room.dao.DownloadsImagesDao
import com.melrenia.digital.room.entities.DownloadedImages
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.network.convertToErrorMapper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both constructor arguments are passed to SessionTokenRepository. apiService is also kept here as
 * a private property for the chat-room calls, while prefs is only handed on.
 */
class ChatRoomRepository(
    private val apiService: APIService, prefs: SharedPreferences
): SessionTokenRepository(apiService, prefs) {

    /**
     * Taken from the application-wide MVSApp.db rather than from the constructor, so MVSApp.db is
     * read as soon as a repository is built.
     */
    private val dao : DownloadsImagesDao = MVSApp.db.downloadsImagesDao

    /*** Save Images - Start ***/
    suspend fun existImage(urlImage: String) : DownloadedImages? {
        // Looks up a stored download by its URL. A null result means nothing is stored for that
        // URL, which lets a caller decide whether to call saveImage.
        return dao.getDownloadByUrl(urlImage)
    }

    suspend fun saveImage(downloadImage: DownloadedImages) {
        // What happens when the same key is inserted twice (replace, ignore or fail) is whatever
        // DownloadsImagesDao.insertImage declares.
        dao.insertImage(downloadImage)
    }
    /*** Save Images - End ***/

    fun setFavouriteMessage(favourite: SetFavouriteMessageRequest, token: String, consumer: ResultConsumer<FavouritesDataResponse>) {
        // Empty strings are sent as null
        if (favourite.userPhoto == "") favourite.userPhoto = null
        // These assignments change the caller's own request object, so after this call its
        // userPhoto or attachment reads null rather than "".
        if (favourite.attachment == "") favourite.attachment = null
        // The request runs asynchronously. This method returns before either callback fires, and
        // the request object goes first with the token second.
        apiService.setFavouriteMessage(favourite, token).enqueue(object : Callback<FavouritesDataResponse> {
            override fun onResponse(call: Call<FavouritesDataResponse>, response: Response<FavouritesDataResponse>) {
                // Success needs the mapped status code to equal exactly 200 and the body to be
                // non-null. A reply with any other mapped code, or an HTTP 200 whose body is null,
                // ends in Result.error(null) with that status.
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                if (networkStatus.code == 200 && response.body() != null) {
                    // The !! cannot throw here, because the condition just above already checked
                    // this same response's body for null.
                    consumer.consume(Result.success(response.body()!!), networkStatus)
                } else
                    consumer.consume(Result.error(null), networkStatus)
            }

            // Retrofit calls this when no HTTP response was obtained, for example on an I/O error
            // or cancellation. The Throwable is dropped, and only connectivity decides the status:
            // online gives UNKNOWN_ERROR, offline gives NO_CONNECTION.
            override fun onFailure(call: Call<FavouritesDataResponse>, t: Throwable) {
                var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
                consumer.consume(Result.error(null), networkStatus)
            }
        })
    }

    /**
     * Written as an expression body, so it returns what enqueue returns (Unit). The token is
     * passed after the request, as in setFavouriteMessage.
     */
    fun getAllFavourites(favoriteMessage: GetAllFavouritesRequest, token: String, consumer: ResultConsumer<GetAllFavouritesResponse>) = apiService.getAllFavourites(favoriteMessage, token).enqueue(object
        : Callback<GetAllFavouritesResponse> {
        override fun onResponse(call: Call<GetAllFavouritesResponse>, response: Response<GetAllFavouritesResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else
                consumer.consume(Result.error(null), networkStatus)
        }

        override fun onFailure(call: Call<GetAllFavouritesResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    /**
     * The only enqueued call here without a session token. It differs from the others in three
     * ways: it judges success with response.isSuccessful (any 2xx), it wraps only the body's data
     * in a new StickersResponse, and both error paths pass a third argument to consume.
     */
    fun getStickers(request: StickersRequest, consumer: ResultConsumer<StickersResponse>) = apiService.getStickers(request).enqueue(object : Callback<StickersResponse> {
        override fun onResponse(call: Call<StickersResponse>, response: Response<StickersResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            // Unlike the exact-200 check elsewhere, an HTTP 201 or 204 with a non-null body counts
            // as success here.
            if (response.isSuccessful && response.body() != null) {
                consumer.consume(Result.success(StickersResponse(
                    data = response.body()!!.data)), networkStatus)
            } else
                consumer.consume(Result.error(null), networkStatus, convertToErrorMapper(response.errorBody()?.string()))
        }

        override fun onFailure(call: Call<StickersResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            // Unlike the other failure handlers, this one forwards the Throwable itself, so the
            // consumer can inspect the cause.
            consumer.consume(Result.error(null), networkStatus, t)
        }

    })

    /**
     * Takes only the user name, with no session token. Success needs a mapped 200 and a non-null
     * body.
     */
    fun getUserSuggestions(userName: String, consumer: ResultConsumer<UserSuggestionsResponse>) = apiService.getUserSuggestions(userName).enqueue(object : Callback
        <UserSuggestionsResponse> {
        override fun onResponse(call: Call<UserSuggestionsResponse>, response: Response<UserSuggestionsResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<UserSuggestionsResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    /**
     * Takes request before sessionToken, but passes them to APIService as (sessionToken, request).
     * Keep that order when changing either signature.
     */
    fun notifyChatMentions(request: NotifyMentionRequest, sessionToken: String, consumer: ResultConsumer<NotifyMentionResponse>) = apiService.notifyChatMentions(sessionToken, request).enqueue(object
        : Callback<NotifyMentionResponse> {
        override fun onResponse(call: Call<NotifyMentionResponse>, response: Response<NotifyMentionResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<NotifyMentionResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    /**
     * Only the numeric id comes in, and it is wrapped in a GetCampaignsRequest here before
     * sending. The token goes first in the APIService call.
     */
    fun getCampaigns(idPlaza: Int, sessionToken: String, consumer: ResultConsumer<GetCampaignsResponse>) = apiService.getCampaigns(sessionToken, GetCampaignsRequest(idPlaza)).enqueue(object :
        Callback<GetCampaignsResponse> {
        override fun onResponse(call: Call<GetCampaignsResponse>, response: Response<GetCampaignsResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<GetCampaignsResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    /**
     * Sends the caller's request unchanged, with the token first. Replies are judged by the same
     * exact-200-plus-body rule.
     */
    fun createCampaign(request: CreateCampaignRequest, sessionToken: String, consumer: ResultConsumer<CreateCampaignResponse>) = apiService.createCampaign(sessionToken, request).enqueue(object
        : Callback<CreateCampaignResponse> {

        override fun onResponse(call: Call<CreateCampaignResponse>, response: Response<CreateCampaignResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<CreateCampaignResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    fun reportMessage(token: String, request: ReportMessageRequest, consumer: ResultConsumer<ReportMessageResponse>) = apiService.chatroomReportMessage(token, request).enqueue(object
        : Callback<ReportMessageResponse> {
        override fun onResponse(call: Call<ReportMessageResponse>, response: Response<ReportMessageResponse>) {
            // Success here depends on the body alone, and the status reported is always
            // NetworkCodes.SUCCESS rather than the mapped code. Retrofit leaves body() null for
            // non-2xx replies, so for example an HTTP 201 with a body reports SUCCESS here. The
            // other methods would instead compare its mapped code with 200.
            val body = response.body()
            if(body != null)
            {
                consumer.consume(Result.success(body), NetworkCodes.SUCCESS)
            }
            else {
                // Only reached when there is no body. This is the only place in this method where
                // the HTTP code is mapped.
                consumer.consume(Result.error(null), NetworkCodes.getStatusByCode(response.code()))
            }
        }

        override fun onFailure(call: Call<ReportMessageResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })


    /**
     * The token goes first and the request is passed unchanged. Both callbacks follow the shared
     * exact-200 and connectivity rules.
     */
    fun setChatConditionsAgreed(token: String, request: ConditionsRequest, consumer: ResultConsumer<ConditionsResponse>) = apiService.setChatConditionsAgreed(token, request).enqueue(object
        : Callback<ConditionsResponse> {
        override fun onResponse(call: Call<ConditionsResponse>, response: Response<ConditionsResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<ConditionsResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable())
                NetworkCodes.UNKNOWN_ERROR
            else
                NetworkCodes.NO_CONNECTION

            consumer.consume(Result.error(null), networkStatus)
        }

    })

    /**
     * Needs only the token, with no request body. Replies are handled by the exact-200-plus-body
     * rule.
     */
    fun getBlockedUsers(token: String, consumer: ResultConsumer<BlockedUsersResponse>) = apiService.getBlockedUsers(token).enqueue(object
        : Callback<BlockedUsersResponse> {
        override fun onResponse(call: Call<BlockedUsersResponse>, response: Response<BlockedUsersResponse>) {
            val networkStatus = NetworkCodes.getStatusByCode(response.code())
            if (networkStatus.code == 200 && response.body() != null) {
                consumer.consume(Result.success(response.body()!!), networkStatus)
            } else {
                consumer.consume(Result.error(null), networkStatus)
            }
        }

        override fun onFailure(call: Call<BlockedUsersResponse>, t: Throwable) {
            var networkStatus = if (MVSApp.isNetworkAvailable()) NetworkCodes.UNKNOWN_ERROR else NetworkCodes.NO_CONNECTION
            consumer.consume(Result.error(null), networkStatus)
        }
    })

    /**
     * Takes neither a token nor a request. It uses a block body instead of an expression body but
     * behaves like the enqueued calls above.
     */
    fun getStations(consumer: ResultConsumer<StationsResponse>) {
        apiService.getStations().enqueue(object : Callback<StationsResponse> {
            override fun onResponse(call: Call<StationsResponse>, response: Response<StationsResponse>) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                if (networkStatus.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatus)
                } else {
                    consumer.consume(Result.error(null), networkStatus)
                }
            }

            override fun onFailure(call: Call<StationsResponse>, t: Throwable) {
                var networkStatus = if (MVSApp.isNetworkAvailable())
                    NetworkCodes.UNKNOWN_ERROR
                else
                    NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), networkStatus)
            }
        })
    }

    /**
     * Never throws to the caller: every path returns a ChatroomActiveResponse. getChatroomActive
     * is called directly and its Response is inspected here, with no consumer involved.
     */
    suspend fun getChatroomStatus(sessionToken: String, chatroomId: Int) : ChatroomActiveResponse {
        try {
            // An exception from the request itself skips the inner try and lands in the outer
            // catch. That catch reports value -1, the exception message or "", and success =
            // false.
            val response = apiService.getChatroomActive(sessionToken, chatroomId)
            try {
                // body() is null for any non-2xx reply, so the !! throws and the inner catch
                // builds a fallback. For example, an HTTP 403 yields ErrorResponse(value = 403,
                // message = "") with chatActivo = false and success = true.
                return response.body()!!
            }catch (ex : Exception) {
                return ChatroomActiveResponse(
                    ErrorResponse(
                        value = response.code(),
                        message = ""
                    ),
                    ChatroomActive(chatActivo = false, success = true))
            }
        }catch (ex : Exception) {
            // No reply arrived, so the user is not treated as inside the chatroom, unlike the
            // reply-received case above.
            return ChatroomActiveResponse(
                ErrorResponse(
                    value = -1,
                    message = ex.message ?: ""
                ),
                ChatroomActive(chatActivo = false, success = false))
        }
    }

    /**
     * Needs only the token. A mapped 200 with a body delivers the user's chatrooms, and everything
     * else becomes Result.error(null).
     */
    fun getUserChatrooms(token: String, consumer: ResultConsumer<UserChatRoomsResponse>) {
        apiService.getUserChatrooms(token).enqueue(object : Callback<UserChatRoomsResponse> {
            override fun onResponse(call: Call<UserChatRoomsResponse>, response: Response<UserChatRoomsResponse>) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                if (networkStatus.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatus)
                } else {
                    consumer.consume(Result.error(null), networkStatus)
                }
            }

            // The Throwable is dropped here too, and the status depends only on whether MVSApp
            // reports the network as available.
            override fun onFailure(call: Call<UserChatRoomsResponse>, t: Throwable) {
                var networkStatus = if (MVSApp.isNetworkAvailable())
                    NetworkCodes.UNKNOWN_ERROR
                else
                    NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), networkStatus)
            }
        })
    }

    /**
     * The id is sent as its own argument next to the token, not wrapped in a request object as
     * getCampaigns does.
     */
    fun addUserToChatroom(token: String, idPlaza: Int, consumer: ResultConsumer<AddUserToChatRoomResponse>) {
        apiService.addUserToChatroom(token, idPlaza).enqueue(object : Callback<AddUserToChatRoomResponse> {
            override fun onResponse(call: Call<AddUserToChatRoomResponse>, response: Response<AddUserToChatRoomResponse>) {
                val networkStatus = NetworkCodes.getStatusByCode(response.code())
                // Exact-200-plus-body rule, so a reply with another mapped code reaches the
                // consumer as Result.error(null) with that status.
                if (networkStatus.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatus)
                } else {
                    consumer.consume(Result.error(null), networkStatus)
                }
            }

            // Same connectivity split as the other failure handlers: online gives UNKNOWN_ERROR,
            // offline gives NO_CONNECTION.
            override fun onFailure(call: Call<AddUserToChatRoomResponse>, t: Throwable) {
                var networkStatus = if (MVSApp.isNetworkAvailable())
                    NetworkCodes.UNKNOWN_ERROR
                else
                    NetworkCodes.NO_CONNECTION

                consumer.consume(Result.error(null), networkStatus)
            }
        })
    }
}
