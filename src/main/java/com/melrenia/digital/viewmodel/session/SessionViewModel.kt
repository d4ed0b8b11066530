/*
 * Connects the session screens to the session repository and to Firebase Authentication, and
 * reports every outcome through LiveData streams rather than return values. Calls that need a
 * session token pass a numeric request code and extra arguments to the inherited
 * checkAndUpdateToken; onTokenReceived switches on the same codes (0 refresh, 1 logout, 2 profile,
 * 3 notifications, 4 favorites, 5 followings) and reads the extras from data. Login, email lookup,
 * password reset, restore mail, profile loading and session refresh call the repository or
 * Firebase directly. Results arrive in callbacks and are published with postValue, so they may be
 * produced off the main thread.
 */
package com.melrenia.digital.viewmodel.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.melrenia.digital.model.apientities.profile.NotificationRequest
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.apientities.session.LoginResponse
import com.melrenia.digital.model.apientities.session.LogoutResponse
import com.melrenia.digital.model.apientities.session.MailResponse
import com.melrenia.digital.model.entities.session.ProfileResponse
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.session.UserFollowingResponse
import com.melrenia.digital.model.entities.user_profile.NotificationResponse
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState

import okhttp3.ResponseBody

/**
 * The same repository instance is handed to the parent, so the parent's token handling and this
 * class's calls share one data source.
 */
class SessionViewModel(private val repository: SessionRepository) : SessionTokenViewModel(repository) {

    val TAG = "SessionViewModel"

    companion object {
        /**
         * Sentinel error message that observers can compare against; sendRestorePasswordMail posts
         * it for UNAUTHORIZED, and the profile flow posts it when Firebase raises
         * FirebaseAuthInvalidUserException.
         */
        const val DISABLED_ACCOUNT = "_disabled_user_"
    }

    /**
     * Each private MutableLiveData is written here with postValue and exposed through a read-only
     * LiveData getter, so observers cannot push values back in.
     */
    private val _loginLiveData = MutableLiveData<LoginResponse>()
    val loginLiveData: LiveData<LoginResponse> get() = _loginLiveData

    private val _logoutLiveData = MutableLiveData<LogoutResponse>()
    val logoutLiveData: LiveData<LogoutResponse> get() = _logoutLiveData

    private val _emailLiveData = MutableLiveData<MailResponse>()
    val emailLiveData: LiveData<MailResponse> get() = _emailLiveData

    /**
     * Shared by login, getEmail and onRefreshError, so an observer of this stream alone cannot
     * tell which of those calls produced a given code.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> get() = _errorLiveData

    /**
     * Taken once from the FirebaseAuth singleton; its currentUser decides whether getUserProfile,
     * tryToRefreshUserInfo and refreshSession reach the network at all.
     */
    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Carries the verified reset code itself on success, so the observer can pass it on to
     * resetPasswordFirebase.
     */
    private val _onCodeVerificationState = MutableLiveData<ResourceState<String>>()
    val onCodeVerificationState: LiveData<ResourceState<String>> get() = _onCodeVerificationState

    private val _onSendEmailRestoreState = MutableLiveData<ResourceState<String>>()
    val onSendEmailStatus: LiveData<ResourceState<String>> get() = _onSendEmailRestoreState

    private val _onChangePasswordStatus = MutableLiveData<ResourceState<String>>()
    val onChangePasswordStatus: LiveData<ResourceState<String>> get() = _onChangePasswordStatus

    /**
     * Written by getUserProfile, by branch 2 of onTokenReceived and, through setUserProfileError,
     * by tryToRefreshUserInfo; all error paths post a NetworkCodes value along with the message.
     */
    private val _onUserProfileStatus = MutableLiveData<ResourceState<User>>()
    val onUserProfileStatus: LiveData<ResourceState<User>> get() = _onUserProfileStatus

    private val _onUserFollowStatus = MutableLiveData<ResourceState<UserFollowingResponse>>()
    val onUserFollowStatus: LiveData<ResourceState<UserFollowingResponse>> get() = _onUserFollowStatus

    private val _onUserFavoritesStatus = MutableLiveData<ResourceState<UserFavoritesResponse>>()
    val onUserFavoritesStatus: LiveData<ResourceState<UserFavoritesResponse>> get() = _onUserFavoritesStatus

    /**
     * Written by branch 0 of onTokenReceived and by refreshSession, so both paths feed the same
     * observer.
     */
    private val _onTokenRefreshAccept = MutableLiveData<ResourceState<String>>()
    val onRefreshStatus = _onTokenRefreshAccept

    private val _onUserNotificationsStatus = MutableLiveData<ResourceState<NotificationResponse>>()
    val onUserNotificationsStatus: LiveData<ResourceState<NotificationResponse>> get() = _onUserNotificationsStatus

    private val _onLogoutStatus = MutableLiveData<ResourceState<String>>()
    val onLogoutState: LiveData<ResourceState<String>> get() = _onLogoutStatus

    /**
     * The extras in data are positional and untyped: branch 3 expects a NotificationRequest at
     * index 0, and branches 4 and 5 expect an Int there, so an argument of another type throws
     * ClassCastException. Codes other than 0 to 5 fall through the when and post nothing.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when (requestCode) {
            // token refresh
            0 -> {
                // The checked token is published unchanged as a refresh success, with no
                // repository call.
                onRefreshStatus.postValue(ResourceState.Success(token))
            }
            // logout
            1 -> {
                // Loading is posted only after a token is available, so the logout stream stays
                // unchanged until then.
                _onLogoutStatus.postValue(ResourceState.Loading())
                repository.logout(token, object : ResultConsumer<LogoutResponse> {
                    override fun consume(
                        result: Result<LogoutResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Both the result flag and SUCCESS must hold; result.data is asserted
                        // non-null, so a successful logout requires a response body.
                        if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                            _logoutLiveData.postValue(result.data!!)
                            _onLogoutStatus.postValue(ResourceState.Success("OK"))
                        } else {
                            _onLogoutStatus.postValue(
                                ResourceState.Error(
                                    "Error:${error?.message}",
                                    error = error,
                                    netWorkCode = statusCode
                                )
                            )
                        }
                    }
                })
            }
            // user profile
            2 -> {
                // This branch posts no Loading state itself; its success and error handling match
                // the callback in getUserProfile.
                repository.getUserProfile(token, object : ResultConsumer<ProfileResponse> {
                    override fun consume(
                        result: Result<ProfileResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful) {
                            _onUserProfileStatus.postValue(
                                ResourceState.Success(
                                    result.data?.userData
                                )
                            )
                        } else {
                            // An UNAUTHORIZED profile call is not retried; it only checks the
                            // Firebase user state so that the error can name a disabled account.
                            if (statusCode == NetworkCodes.UNAUTHORIZED) {
                                tryToRefreshUserInfo()
                            } else {
                                setUserProfileError(
                                    errorMessage = error?.message.toString(),
                                    codeInfo = statusCode
                                )
                            }
                        }
                    }
                })
            }
            // user notifications
            3 -> {
                // The request object forwarded by getNotifications arrives as data[0].
                repository.getNotifications(
                    data[0] as NotificationRequest,
                    token,
                    object : ResultConsumer<NotificationResponse> {
                        override fun consume(
                            result: Result<NotificationResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful) {
                                _onUserNotificationsStatus.postValue(
                                    ResourceState.Success(
                                        result.data
                                    )
                                )
                            } else {
                                // Unlike the favorites and followings branches, this error carries
                                // no netWorkCode.
                                _onUserNotificationsStatus.postValue(
                                    ResourceState.Error(
                                        error?.message.toString(),
                                        error = error
                                    )
                                )
                            }
                        }
                    })
            }
            // user favorites
            4 -> {
                // For example, getUserFavoritesData(42, t) passes code 4 with extra 42, which this
                // branch reads back as data[0] as Int.
                repository.getUserFavorites(
                    data[0] as Int,
                    token,
                    object : ResultConsumer<UserFavoritesResponse> {
                        override fun consume(
                            result: Result<UserFavoritesResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful) {
                                _onUserFavoritesStatus.postValue(
                                    ResourceState.Success(
                                        result.data
                                    )
                                )
                            } else {
                                _onUserFavoritesStatus.postValue(
                                    ResourceState.Error(
                                        error?.message.toString(),
                                        error = error,
                                        netWorkCode = statusCode
                                    )
                                )
                            }
                        }
                    })
            }
            // user followings
            5 -> {
                // userId comes from getUserFollowingData, which passes code 5 with the id as the
                // only extra.
                val userId = data[0] as Int
                repository.getUserFollowing(userId, token, object : ResultConsumer<UserFollowingResponse> {
                    override fun consume(
                        result: Result<UserFollowingResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful) {
                            _onUserFollowStatus.postValue(
                                ResourceState.Success(
                                    result.data
                                )
                            )
                        } else {
                            _onUserFollowStatus.postValue(
                                ResourceState.Error(
                                    error?.message.toString(),
                                    error = error,
                                    netWorkCode = statusCode
                                )
                            )
                        }
                    }
                })
            }
        }
    }

    override fun onRefreshError() {
        // Reports a failed token refresh as UNAUTHORIZED on the shared error stream.
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

    /**
     *  Returning the [Unit] Result, success/error state will be received via LiveData
     */
    fun login(loginRequest: LoginRequest, sessionToken: String) {
        // Success needs both isSuccessful and NetworkCodes.SUCCESS; any other combination posts
        // only the status code, and the error object is dropped.
        repository.login(loginRequest, sessionToken, object : ResultConsumer<LoginResponse> {
            override fun consume(
                result: Result<LoginResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _loginLiveData.postValue(result.data!!)
                } else {
                    // The LoginResponse stream is left unchanged on failure, so observers must
                    // watch errorLiveData to learn of it.
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun logout(sessionToken: String) {
        // Code 1 selects the logout branch of onTokenReceived, which posts Loading and then calls
        // the repository.
        checkAndUpdateToken(sessionToken, 1)
    }

    fun getEmail(userName: String) {
        // Needs no session token; on success the MailResponse body is asserted non-null, and
        // failures share errorLiveData with login.
        repository.getEmail(userName, object : ResultConsumer<MailResponse> {
            override fun consume(
                result: Result<MailResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _emailLiveData.postValue(result.data!!)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    /**
     * Utilities
     */

    fun verifyPasswordResetCode(code: String) {
        // Loading is posted before the Firebase task starts, so observers can show progress at
        // once.
        _onCodeVerificationState.postValue(ResourceState.Loading())
        mAuth.verifyPasswordResetCode(code)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Firebase's verifyPasswordResetCode result is not used; the code that was
                    // passed in is echoed back as the success value.
                    _onCodeVerificationState.postValue(ResourceState.Success(code))
                } else {
                    _onCodeVerificationState.postValue(
                        ResourceState.Error(
                            "Error-Verification",
                            error = task.exception
                        )
                    )
                }
            }
    }

    fun resetPasswordFirebase(code: String, newPassword: String) {
        _onChangePasswordStatus.postValue(ResourceState.Loading())
        // Success is posted from the complete listener only when the task succeeded, and failure
        // is posted from the separate failure listener, so each outcome produces exactly one
        // terminal state.
        mAuth.confirmPasswordReset(code, newPassword)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    _onChangePasswordStatus.postValue(ResourceState.Success("OK"))
                }
            }.addOnFailureListener {
                // The exception message may be null here, since it is passed through unchanged.
                _onChangePasswordStatus.postValue(ResourceState.Error(it.message, error = it))
            }
    }

    fun sendRestorePasswordMail(email: String) {
        _onSendEmailRestoreState.postValue(ResourceState.Loading())
        repository.sendResetPasswordEmail(email, object : ResultConsumer<ResponseBody> {
            override fun consume(
                result: Result<ResponseBody>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Only statusCode decides the branch; result.isSuccessful is not consulted.
                when (statusCode) {
                    NetworkCodes.SUCCESS -> {
                        _onSendEmailRestoreState.postValue(ResourceState.Success(email))
                    }
                    // UNAUTHORIZED from this call is reported as the disabled-account sentinel,
                    // not as the exception text.
                    NetworkCodes.UNAUTHORIZED -> {
                        _onSendEmailRestoreState.postValue(
                            ResourceState.Error(
                                DISABLED_ACCOUNT,
                                error = error
                            )
                        )
                    }
                    else -> {
                        _onSendEmailRestoreState.postValue(
                            ResourceState.Error(
                                error?.message.toString(),
                                error = error
                            )
                        )
                    }
                }
            }
        })
    }

    fun getUserProfile(token: String) {
        // With no signed-in Firebase user nothing is posted, not even Loading.
        val currentUser = mAuth.currentUser
        currentUser?.let {
            // With forceRefresh set to false, Firebase returns its cached ID token unless it has
            // expired, so the repository receives a Firebase token rather than the token argument.
            it.getIdToken(false)?.addOnCompleteListener { task ->
                _onUserProfileStatus.postValue(ResourceState.Loading())
                if (task.isSuccessful) {
                    val tokenResult = task.result
                    // toString turns a null token into the text "null" instead of failing.
                    val bearerToken = tokenResult.token.toString()
                    repository.getUserProfile(bearerToken, object : ResultConsumer<ProfileResponse> {
                        override fun consume(
                            result: Result<ProfileResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful) {
                                _onUserProfileStatus.postValue(
                                    ResourceState.Success(
                                        result.data?.userData
                                    )
                                )
                            } else {
                                // UNAUTHORIZED hands off to tryToRefreshUserInfo, and every other
                                // status posts the error message with that status.
                                if (statusCode == NetworkCodes.UNAUTHORIZED) {
                                    tryToRefreshUserInfo()
                                } else {
                                    setUserProfileError(
                                        errorMessage = error?.message.toString(),
                                        codeInfo = statusCode
                                    )
                                }
                            }
                        }
                    })
                } else {
                    val exception = task.exception
                    // An invalid Firebase user, such as a disabled or deleted account, becomes
                    // DISABLED_ACCOUNT with UNAUTHORIZED.
                    if (exception is FirebaseAuthInvalidUserException) {
                        setUserProfileError(
                            errorMessage = DISABLED_ACCOUNT,
                            codeInfo = NetworkCodes.UNAUTHORIZED
                        )
                    } else {
                        // Any other failure of the ID-token task is reported with NO_CONNECTION.
                        setUserProfileError(
                            errorMessage = "",
                            codeInfo = NetworkCodes.NO_CONNECTION
                        )
                    }
                }
            }
        }
    }

    /**
     * Always ends in a profile error: reloading the Firebase user only chooses between the
     * disabled-account sentinel and invalid_token. A successful reload also yields invalid_token,
     * as does the absence of a current user.
     */
    private fun tryToRefreshUserInfo() {
        mAuth.currentUser?.let {
            it.reload()?.addOnCompleteListener { task ->
                val exception = task.exception
                if (exception is FirebaseAuthInvalidUserException) {
                    setUserProfileError(
                        errorMessage = DISABLED_ACCOUNT,
                        codeInfo = NetworkCodes.UNAUTHORIZED
                    )
                } else {
                    setUserProfileError(
                        errorMessage = "invalid_token",
                        codeInfo = NetworkCodes.UNAUTHORIZED
                    )
                }
            }
        } ?: run {
            // Without a signed-in user there is nothing to reload, so the token is treated as
            // invalid straight away.
            setUserProfileError(
                errorMessage = "invalid_token",
                codeInfo = NetworkCodes.UNAUTHORIZED
            )
        }
    }

    /**
     * Every profile failure goes through here, so errors on this stream carry a message and a
     * NetworkCodes value but never an exception object.
     */
    private fun setUserProfileError(
        errorMessage: String,
        codeInfo: NetworkCodes
    ) {
        _onUserProfileStatus.postValue(
            ResourceState.Error(
                errorMessage,
                netWorkCode = codeInfo
            )
        )
    }

    fun getUserFollowingData(userId: Int, token: String) {
        // Loading is posted before the token check, so the stream shows progress even while a
        // token refresh is pending.
        _onUserFollowStatus.postValue(ResourceState.Loading())

        checkAndUpdateToken(
            token,
            5,
            userId
        )
    }

    fun getUserFavoritesData(userId: Int, token: String) {
        _onUserFavoritesStatus.postValue(ResourceState.Loading())
        // Code 4 with userId as the only extra matches the favorites branch, which casts data[0]
        // to Int.
        checkAndUpdateToken(
            token,
            4,
            userId
        )
    }

    fun refreshSession(oldToken: String) {
        // With no signed-in user this returns without posting, so a refresh observer receives
        // nothing.
        mAuth.currentUser?.let {
            // On success the new Firebase ID token is posted, not oldToken. A failed token task or
            // a failed refresh call posts an error that carries oldToken.
            it.getIdToken(false)?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val tokenResult = task.result
                    val bearerToken = tokenResult.token
                    // The new token is asserted non-null; the repository receives both the old
                    // session token and the fresh Firebase token.
                    repository.refreshSessionToken(oldToken, bearerToken!!,
                        object : ResultConsumer<ResponseBody> {
                            override fun consume(
                                result: Result<ResponseBody>,
                                statusCode: NetworkCodes,
                                error: Throwable?
                            ) {
                                if (result.isSuccessful) {
                                    onRefreshStatus.postValue(
                                        ResourceState.Success(
                                            task.result.token
                                        )
                                    )
                                } else {
                                    onRefreshStatus.postValue(
                                        ResourceState.Error(
                                            error?.message.toString(),
                                            oldToken,
                                            error = error,
                                            netWorkCode = statusCode
                                        )
                                    )
                                }
                            }
                        })
                } else {
                    onRefreshStatus.postValue(
                        ResourceState.Error(
                            task.exception?.message.toString(),
                            oldToken,
                            error = task.exception
                        )
                    )
                }
            }
        }
    }

    fun getNotifications(request: NotificationRequest, token: String) {
        _onUserNotificationsStatus.postValue(ResourceState.Loading())
        // The request object is the single extra, read back as data[0] by the notifications branch
        // under code 3.
        checkAndUpdateToken(
            token,
            3,
            request
        )
    }

    /**
     * A suspend call, so it must run inside a coroutine; the nullable Boolean from the repository
     * is returned unchanged.
     */
    suspend fun checkUidExists(uid: String?): Boolean? {
        return repository.checkUidExists(uid)
    }
}
