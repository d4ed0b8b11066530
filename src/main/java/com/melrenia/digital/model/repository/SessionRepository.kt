/*
 * Wraps backend calls for login, logout, registration checks, profile editing, social lists,
 * notifications and session refresh, turning asynchronous Retrofit responses into ResultConsumer
 * callbacks. Most methods enqueue a call on APIService, map the HTTP code through
 * NetworkCodes.getStatusByCode in onResponse, and hand the consumer either Result.success with a
 * body or Result.error(null). Error bodies are usually turned into an error object by
 * convertToErrorMapper. Transport failures become NO_CONNECTION or UNKNOWN_ERROR, depending on
 * whether MVSApp reports a network at that moment. Some endpoints return typed bodies, others a
 * raw ResponseBody that JsonUtils.fromBody parses here; checkUidExists alone suspends and returns
 * its value directly.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences

import com.google.gson.Gson
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.profile.EditProfileData
import com.melrenia.digital.model.apientities.profile.NotificationRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.profile.UserFollowingRequest
import com.melrenia.digital.model.apientities.register.EmailValidationBody
import com.melrenia.digital.model.apientities.register.NewUser
import com.melrenia.digital.model.apientities.register.PhoneValidationBody
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.apientities.session.LoginResponse
import com.melrenia.digital.model.apientities.session.LogoutResponse
import com.melrenia.digital.model.apientities.session.MailResponse
import com.melrenia.digital.model.apientities.session.SessionRefreshRequest
import com.melrenia.digital.model.entities.register.EmailValidationResponse
import com.melrenia.digital.model.entities.register.ResponseRegister
import com.melrenia.digital.model.entities.register.UserNameAvailable
import com.melrenia.digital.model.entities.session.ProfileResponse
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.session.UserFollowingResponse
import com.melrenia.digital.model.entities.user_profile.NotificationResponse
import com.melrenia.digital.utils.JsonUtils
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.convertToErrorMapper
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes apiService and the shared preferences up to SessionTokenRepository and keeps apiService
 * for its own calls; it declares no other fields.
 */
class SessionRepository(private val apiService: APIService, sharePref: SharedPreferences) :
    SessionTokenRepository(apiService, sharePref) {


    /**
     * Logs in with the given request and session token. Unlike the later methods, success needs a
     * mapped status whose code is exactly 200 plus a non-null body, and no error object or
     * throwable ever reaches the consumer.
     */
    fun login(
        request: LoginRequest,
        sessionToken: String,
        consumer: ResultConsumer<LoginResponse>
    ) {
        // Enqueue returns at once; the consumer is called later from exactly one of the two
        // callbacks below.
        apiService.login(request, sessionToken).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // The mapped status is reused as the code given to the consumer on both the
                // success path and the ordinary error path.
                val networkStatusCode: NetworkCodes = NetworkCodes.getStatusByCode(response.code())
                // Branch order matters: the success test runs first, then the error body is read
                // once as text and searched for a fixed server message that becomes
                // REQ_ERROR_ERASING. Any other outcome, including a 200 with an empty body, falls
                // to the last branch. A null errorBody() turns into the text "null" in the
                // template, which never matches.
                if (networkStatusCode.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatusCode)
                } else if ("${response.errorBody()?.string()}".contains("El usuario buscado esta en proceso de borrado.")) {
                    // The error body was already consumed by the text check above, so no error
                    // mapper is built on this path.
                    consumer.consume(Result.error(null), NetworkCodes.REQ_ERROR_ERASING)
                } else {
                    consumer.consume(Result.error(null), networkStatusCode)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // Availability is checked when the failure arrives, not when the request was sent.
                // A request that failed for another reason while the device went offline is
                // therefore still reported as NO_CONNECTION.
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode)
            }
        })
    }

    /**
     * Consume a REST API to logout a registered user session
     *
     * @param sessionToken
     * @param consumer
     */
    fun logout(sessionToken: String, consumer: ResultConsumer<LogoutResponse>) {
        // Same success rule as login (mapped code 200 and a body) but without the erasing case;
        // errors carry only the status code.
        apiService.logout(sessionToken).enqueue(object : Callback<LogoutResponse> {
            override fun onResponse(
                call: Call<LogoutResponse>,
                response: Response<LogoutResponse>
            ) {
                val networkStatusCode: NetworkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkStatusCode.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatusCode)
                } else {
                    consumer.consume(Result.error(null), networkStatusCode)
                }
            }

            override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode)
            }
        })
    }


    /**
     * Consume a REST API to obtain an email associated to a userName
     * @param userName
     * @param consumer
     */
    fun getEmail(userName: String, consumer: ResultConsumer<MailResponse>) {
        // Only the user name is sent and no session token; a successful MailResponse is passed
        // through as received.
        apiService.getEmail(userName).enqueue(object : Callback<MailResponse> {
            override fun onResponse(call: Call<MailResponse>, response: Response<MailResponse>) {
                val networkStatusCode: NetworkCodes = NetworkCodes.getStatusByCode(response.code())
                if (networkStatusCode.code == 200 && response.body() != null) {
                    consumer.consume(Result.success(response.body()!!), networkStatusCode)
                } else {
                    consumer.consume(Result.error(null), networkStatusCode)
                }
            }

            override fun onFailure(call: Call<MailResponse>, t: Throwable) {
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode)
            }
        })
    }

    /**
     * The UserNameAvailable body is passed on unchanged, so the consumer decides availability from
     * it. A mapped code other than 200 is an error even if the server sent a body.
     */
    fun checkUserNameAvailable(userName: String, consumer: ResultConsumer<UserNameAvailable>) {
        apiService.validateUserName(userName)
            .enqueue(object : Callback<UserNameAvailable> {
                override fun onResponse(
                    call: Call<UserNameAvailable>,
                    response: Response<UserNameAvailable>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (networkStatusCode.code == 200 && response.body() != null) {
                        consumer.consume(Result.success(response.body()!!), networkStatusCode)
                    } else {
                        consumer.consume(Result.error(null), networkStatusCode)
                    }
                }

                override fun onFailure(call: Call<UserNameAvailable>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode)
                }
            })
    }

    /**
     * From here on, success is judged by response.isSuccessful, so any 2xx code with a body
     * counts, for example a 201 as well as a 200.
     */
    fun registerUser(userData: NewUser, consumer: ResultConsumer<ResponseRegister>) {
        // Sends the fixed text "Bearer " as the token argument; no token is taken from the caller.
        apiService.registerNewUser(userData, "Bearer ")
            .enqueue(object : Callback<ResponseRegister> {
                override fun onResponse(
                    call: Call<ResponseRegister>,
                    response: Response<ResponseRegister>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        consumer.consume(
                            Result.success(response.body()!!),
                            networkStatusCode
                        )
                    } else {
                        // The raw error text is turned into an error object by
                        // convertToErrorMapper and passed as the third argument, so the consumer
                        // gets both the mapped status and the server's details.
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseRegister>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    // Unlike the first four methods, the throwable is forwarded here, so the
                    // consumer can inspect the cause.
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    /**
     * Check if a phone number is available
     * @param phone: Prefix + phone number
     * @param countryCode: country code
     */
    fun validateUserPhone(
        phone: String,
        countryCode: String,
        consumer: ResultConsumer<Boolean>
    ) {
        // Wraps the phone and country code into the body object the endpoint takes.
        val data = PhoneValidationBody(phone, countryCode)

        apiService.validateUserPhone(data).enqueue(object : Callback<ResponseBody> {

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val networkStatusCode: NetworkCodes =
                    NetworkCodes.getStatusByCode(response.code())
                if (response.isSuccessful && response.body() != null) {
                    // The raw reply is parsed with the same EmailValidationResponse type the email
                    // check uses; only its isAvailablePhone flag is passed to the consumer.
                    val body =
                        JsonUtils.fromBody(
                            response.body()!!,
                            EmailValidationResponse::class.java
                        )
                    consumer.consume(
                        Result.success(body.data!!.isAvailablePhone),
                        networkStatusCode
                    )
                } else {
                    consumer.consume(
                        Result.error(null),
                        networkStatusCode,
                        convertToErrorMapper(response.errorBody()?.string())
                    )
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode, t)
            }
        })
    }

    /**
     * Check if an email is available
     * @param email: user email
     */
    fun validateUserEmail(email: String, consumer: ResultConsumer<Boolean>) {
        // Mirrors validateUserPhone, with the same response type and error handling, but reads
        // isAvailableEmail instead.
        val data = EmailValidationBody(email)

        apiService.validateUserEmail(data).enqueue(object : Callback<ResponseBody> {

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val networkStatusCode: NetworkCodes =
                    NetworkCodes.getStatusByCode(response.code())
                if (response.isSuccessful && response.body() != null) {
                    val body =
                        JsonUtils.fromBody(
                            response.body()!!,
                            EmailValidationResponse::class.java
                        )
                    consumer.consume(
                        Result.success(body.data!!.isAvailableEmail),
                        networkStatusCode
                    )
                } else {
                    consumer.consume(
                        Result.error(null),
                        networkStatusCode,
                        convertToErrorMapper(response.errorBody()?.string())
                    )
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode, t)
            }
        })
    }

    /**
     * The token is forwarded unchanged. The raw reply is parsed into ProfileResponse inside the
     * success branch, before the consumer is called.
     */
    fun getUserProfile(token: String, consumer: ResultConsumer<ProfileResponse>) {
        apiService.getUserProfile(token)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        consumer.consume(
                            Result.success(
                                JsonUtils.fromBody(response.body()!!, ProfileResponse::class.java)
                            ),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    /**
     * Edit user profile
     */
    fun editUserProfile(
        userData: EditProfileData,
        photoPath: String?,
        isPhotoChanged: Boolean,
        token: String,
        consumer: ResultConsumer<ProfileResponse>
    ) {
        // The profile fields travel as one form field named userData holding their Gson JSON, not
        // as separate parts.
        val userDataBodyPart =
            MultipartBody.Part.createFormData("userData", Gson().toJson(userData))
        // A null photoPath leaves photoFile and photoBody null. A non-null path becomes a File
        // without any existence check; OkHttp reads the file only when the request body is
        // written.
        val photoFile = photoPath?.let { File(it) }
        var photoBody: MultipartBody.Part? = null

        if (photoFile != null) {
            // The part is named userPhoto, keeps the file's own name as its filename and is typed
            // multipart/form-data rather than as an image.
            photoBody = MultipartBody.Part.createFormData(
                "userPhoto", photoFile.name,
                RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    photoFile
                )
            )
        }

        // isPhotoChanged, not the presence of a path, picks the endpoint overload. True sends
        // photoBody, which is still null when photoPath is null; false uses the overload with only
        // the profile JSON and the token.
        if (isPhotoChanged) {
            apiService.editUserProfile(
                userDataBodyPart,
                photoBody,
                token
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        // Both branches parse the reply into ProfileResponse the same way, so the
                        // consumer receives the same shape from either path.
                        consumer.consume(
                            Result.success(
                                JsonUtils.fromBody(
                                    response.body()!!,
                                    ProfileResponse::class.java
                                )
                            ),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
        } else {
            // Without a photo change, only userData and the token are sent, whatever photoPath
            // holds.
            apiService.editUserProfile(
                userDataBodyPart,
                token
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        consumer.consume(
                            Result.success(
                                JsonUtils.fromBody(
                                    response.body()!!,
                                    ProfileResponse::class.java
                                )
                            ),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })

        }
    }


    /**
     * Delete user profile pic
     */
    fun deleteProfilePic(
        token: String,
        consumer: ResultConsumer<String>
    ) {
        // Takes only the token. On success the reply body must be non-null but is never read, and
        // the consumer receives a constant string rather than server data.
        apiService.deleteProfilePic(
            token
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val networkStatusCode: NetworkCodes =
                    NetworkCodes.getStatusByCode(response.code())
                if (response.isSuccessful && response.body() != null) {
                    consumer.consume(
                        Result.success(""),
                        networkStatusCode
                    )
                } else {
                    consumer.consume(
                        Result.error(null),
                        networkStatusCode,
                        convertToErrorMapper(response.errorBody()?.string())
                    )
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                    NetworkCodes.NO_CONNECTION
                } else {
                    NetworkCodes.UNKNOWN_ERROR
                }
                consumer.consume(Result.error(null), networkCode, t)
            }
        })
    }


    fun getUserFollowing(
        userId: Int,
        token: String,
        consumer: ResultConsumer<UserFollowingResponse>
    ) {
        // The request carries the user id and the fixed values 0 and 300, so callers cannot change
        // those values through this method. The typed reply is passed through as received.
        apiService.getUserFollow(token, UserFollowingRequest(userId, 0, 300))
            .enqueue(
                object : Callback<UserFollowingResponse> {
                    override fun onResponse(
                        call: Call<UserFollowingResponse>,
                        response: Response<UserFollowingResponse>
                    ) {
                        val networkStatusCode: NetworkCodes =
                            NetworkCodes.getStatusByCode(response.code())
                        if (response.isSuccessful && response.body() != null) {
                            consumer.consume(
                                Result.success(response.body()!!),
                                networkStatusCode
                            )
                        } else {
                            consumer.consume(
                                Result.error(null),
                                networkStatusCode,
                                convertToErrorMapper(response.errorBody()?.string())
                            )
                        }
                    }

                    override fun onFailure(call: Call<UserFollowingResponse>, t: Throwable) {
                        val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                            NetworkCodes.NO_CONNECTION
                        } else {
                            NetworkCodes.UNKNOWN_ERROR
                        }
                        consumer.consume(Result.error(null), networkCode, t)
                    }
                }

            )
    }


    /**
     * Called to get user favorites list
     */
    fun getUserFavorites(
        userId: Int,
        token: String,
        consumer: ResultConsumer<UserFavoritesResponse>
    ) {
        // Built with the fixed values 300 and 0 and contentType "general". The two numbers appear
        // in the opposite order from the following request, so the positional parameters of
        // UserFavRequest and UserFollowingRequest must be checked separately before changing
        // either.
        apiService.getUserFavorites(token, UserFavRequest(userId, 300, 0, contentType = "general"))
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        // Only the parse runs inside this try. The consumer is called once, after
                        // it, with either the parsed result or the error.
                        val favorites = try {
                            JsonUtils.fromBody(
                                response.body()!!,
                                UserFavoritesResponse::class.java
                            )
                        } catch (e: Exception) {
                            // A parse failure is reported with the caught exception instead of an
                            // error mapper, tagged with the HTTP status, which is a success code
                            // here. A 200 carrying malformed JSON thus reaches the consumer as an
                            // error with the 200 status.
                            consumer.consume(
                                Result.error(null),
                                networkStatusCode,
                                e
                            )
                            return
                        }
                        consumer.consume(
                            Result.success(favorites),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    /**
     * Called to send reset password email
     */
    fun sendResetPasswordEmail(
        email: String,
        consumer: ResultConsumer<ResponseBody>
    ) {
        // Unlike the other callback methods, this one skips NetworkCodes.getStatusByCode and
        // chooses its codes by hand.
        apiService.sendRestorePassEmail(email)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Success is always tagged SUCCESS, whatever the exact 2xx code was.
                    if (response.isSuccessful && response.body() != null) {
                        consumer.consume(
                            Result.success(response.body()!!),
                            NetworkCodes.SUCCESS
                        )
                    } else {
                        // A 403 becomes UNAUTHORIZED with no error object. Every other error, for
                        // example a 404 or a 500, becomes UNKNOWN_ERROR with the mapped error
                        // body.
                        if (response.code() == 403) {
                            consumer.consume(
                                Result.error(null),
                                NetworkCodes.UNAUTHORIZED
                            )
                        } else {
                            consumer.consume(
                                Result.error(null),
                                NetworkCodes.UNKNOWN_ERROR,
                                convertToErrorMapper(response.errorBody()?.string())
                            )
                        }

                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    /**
     * Refresh session token
     */
    fun refreshSessionToken(
        oldToken: String,
        currentToken: String,
        consumer: ResultConsumer<ResponseBody>
    ) {
        // oldToken goes inside the request body, while currentToken is passed to the endpoint as a
        // separate argument.
        val data = SessionRefreshRequest(oldToken)
        apiService.refreshSessionToken(data, currentToken)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        // The raw ResponseBody reaches the consumer unparsed. An OkHttp body can
                        // be read only once, so reading it is left to the consumer.
                        consumer.consume(
                            Result.success(response.body()!!),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    fun getNotifications(
        request: NotificationRequest,
        sessionToken: String,
        consumer: ResultConsumer<NotificationResponse>
    ) {
        apiService.notificationsList(request, sessionToken)
            .enqueue(object : Callback<NotificationResponse> {
                override fun onResponse(
                    call: Call<NotificationResponse>,
                    response: Response<NotificationResponse>
                ) {
                    val networkStatusCode: NetworkCodes =
                        NetworkCodes.getStatusByCode(response.code())
                    if (response.isSuccessful && response.body() != null) {
                        // Builds a new NotificationResponse that keeps only dataNotification from
                        // the reply and sets the first field to null, so anything else in the
                        // reply is dropped before the consumer sees it.
                        consumer.consume(
                            Result.success(
                                NotificationResponse(
                                    null,
                                    response.body()!!.dataNotification
                                )
                            ),
                            networkStatusCode
                        )
                    } else {
                        consumer.consume(
                            Result.error(null),
                            networkStatusCode,
                            convertToErrorMapper(response.errorBody()?.string())
                        )
                    }
                }

                override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                    val networkCode: NetworkCodes = if (!MVSApp.isNetworkAvailable()) {
                        NetworkCodes.NO_CONNECTION
                    } else {
                        NetworkCodes.UNKNOWN_ERROR
                    }
                    consumer.consume(Result.error(null), networkCode, t)
                }
            })
    }

    /**
     * Check if UID exists in the backend
     *
     * @return true if UID exists, false if not, or null when the response carries no data
     */
    suspend fun checkUidExists(uid: String?): Boolean? {
        // Awaits the call directly instead of enqueuing, and uid is passed on even when null.
        // There is no try here, so a transport failure surfaces as an exception in the calling
        // coroutine.
        val response = apiService.checkUidExists(uid)
        // Retrofit gives no body for a non-2xx reply, so that case also yields null. Callers
        // cannot tell it apart from a reply without data using the return value alone.
        return response.body()?.data?.exist
    }


}
