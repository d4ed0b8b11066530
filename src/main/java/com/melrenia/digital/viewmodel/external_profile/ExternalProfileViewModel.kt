/*
 * Backs an external user's profile screen by turning repository callbacks into LiveData states
 * that the UI observes. Profile, following, favorites, follow and share calls first get a Firebase
 * ID token, prefix it with "Bearer " and then call the repository. Each result arrives in a
 * ResultConsumer and is posted as Loading, Success or Error on the LiveData for that call.
 * Episodes, interviews, the talent's program and notifications call the repository without a
 * Firebase token. Report and block go through the inherited token check, which hands the request
 * back to onTokenReceived by request code.
 */
package com.melrenia.digital.viewmodel.external_profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.melrenia.digital.R
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeTalentRequest
import com.melrenia.digital.model.apientities.externalUser.DataResponse
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserResponse
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.episodes.EpisodeType
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.session.UserFollowingResponse
import com.melrenia.digital.model.entities.user_profile.ExternalUser
import com.melrenia.digital.model.entities.user_profile.ExternalUserResponse
import com.melrenia.digital.model.repository.ExternalUserRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.programs.ProgramsUtils
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Extends SessionTokenViewModel so the report and block flow can use its token check and its
 * onTokenReceived and onRefreshError callbacks; the same repository is passed to the parent.
 */
class ExternalProfileViewModel constructor(val repository: ExternalUserRepository) :
        SessionTokenViewModel(repository) {

    /**
     * Only the signed-in user of this shared instance is read, to fetch ID tokens; when no one is
     * signed in, the token-based methods make no request.
     */
    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Each public LiveData here is written with postValue from callbacks, so observers may get
     * values from background threads without extra handling.
     */
    val onExternalUserStatus = MutableLiveData<ResourceState<ExternalUser>>()
    val onUserFollowingStatus = MutableLiveData<ResourceState<UserFollowingResponse>>()
    val onUserFavoritesStatus = MutableLiveData<ResourceState<UserFavoritesResponse>>()
    val onFollowStatus = MutableLiveData<ResourceState<Boolean>>()
    val onUserShareStatus = MutableLiveData<ResourceState<String>>()
    val reloadingList = MutableLiveData<Boolean>()
    val programEpisodes = MutableLiveData<ResourceState<List<Episode>>>()
    val existDownloadedEpisode = MutableLiveData<EpisodeType>()
    val programInterviews = MutableLiveData<ResourceState<ContentEditor80Response>>()
    val slugProgram = MutableLiveData<String>()
    val idProgram = MutableLiveData<Int>()
    val notificationLiveData = MutableLiveData<ResourceState<DataResponse>>()
    /**
     * Loading is posted before the user check, so with no signed-in user the state stays Loading
     * and no request is made.
     */
    fun getUserProfileInfo(userId: Int) {
        onExternalUserStatus.postValue(ResourceState.Loading())
        val user: FirebaseUser? = mAuth.currentUser
        user?.let {
            // Passing false lets Firebase return its cached token and refresh it only when it has
            // expired, rather than forcing a network round trip on every call.
            val tokenTask = user.getIdToken(false)
            tokenTask?.addOnCompleteListener {
                if (it.isSuccessful) {
                    val sessionToken = "Bearer ${it.result.token}"
                    repository.getUserProfile(sessionToken,
                            userId,
                            object : ResultConsumer<ExternalUserResponse> {
                                override fun consume(result: Result<ExternalUserResponse>,
                                                     statusCode: NetworkCodes,
                                                     error: Throwable?) {
                                    if (result.isSuccessful) {
                                        // The Success value is the nested user object, data inside
                                        // the response, not the whole response wrapper.
                                        onExternalUserStatus.postValue(
                                                ResourceState.Success(
                                                        result.data?.data
                                                )
                                        )
                                    } else {
                                        // The status code is attached only on this failure path; a
                                        // failed token task below is reported as UNAUTHORIZED,
                                        // since no request was sent.
                                        onExternalUserStatus.postValue(
                                                ResourceState.Error(result.error?.message.toString(),
                                                        error = result.error,
                                                        netWorkCode = statusCode))
                                    }
                                }

                            })
                } else
                    onExternalUserStatus.postValue(
                            ResourceState.Error(it.exception?.message.toString(),
                                    error = it.exception,
                                    netWorkCode = NetworkCodes.UNAUTHORIZED))

            }
        }
    }

    fun getUserFollowing(userId: Int) {
        val user = mAuth.currentUser
        user?.let {
            val tokenTask = it.getIdToken(false)
            tokenTask?.addOnCompleteListener {
                // Loading is posted only after the token task completes. A failed token task posts
                // an error after it.
                onUserFollowingStatus.postValue(ResourceState.Loading())
                if (it.isSuccessful) {
                    val sessionToken = "Bearer ${it.result.token}"
                    // Unlike getUserProfileInfo, this repository call takes the user id before the
                    // token.
                    repository.getUserFollowing(userId, sessionToken, object : ResultConsumer<UserFollowingResponse> {
                        override fun consume(result: Result<UserFollowingResponse>, statusCode: NetworkCodes, error: Throwable?) {
                            if (result.isSuccessful) {
                                onUserFollowingStatus.postValue(ResourceState.Success(result.data))
                            } else {
                                // This error carries no network code, so observers can't tell a
                                // server failure from other failures by code alone.
                                onUserFollowingStatus.postValue(
                                        ResourceState.Error(result.error?.message.toString(),
                                                error = result.error))
                            }
                        }

                    })
                } else {
                    onUserFollowingStatus.postValue(
                            ResourceState.Error(
                                    it.exception?.message.toString(), error = it.exception))
                }
            }
        }
    }

    fun getUserFavorites(userId: Int) {
        val user = mAuth.currentUser
        user?.let {
            val tokenTask = it.getIdToken(false)
            tokenTask?.addOnCompleteListener {
                // As with following, Loading is posted only after the token task completes, so
                // with no signed-in user nothing is posted.
                onUserFavoritesStatus.postValue(ResourceState.Loading())
                if (it.isSuccessful) {
                    val sessionToken = "Bearer ${it.result.token}"
                    repository.getUserFavorites(userId, sessionToken, object : ResultConsumer<UserFavoritesResponse> {
                        override fun consume(result: Result<UserFavoritesResponse>, statusCode: NetworkCodes, error: Throwable?) {
                            if (result.isSuccessful) {
                                onUserFavoritesStatus.postValue(ResourceState.Success(result.data))
                            } else {
                                // This branch takes its message from the callback's error
                                // parameter rather than from result.error, unlike the other
                                // token-based methods.
                                onUserFavoritesStatus.postValue(
                                        ResourceState.Error(error?.message.toString(), error = error, netWorkCode = statusCode))
                            }
                        }

                    })


                } else {
                    onUserFavoritesStatus.postValue(
                            ResourceState.Error(
                                    it.exception?.message.toString(), error = it.exception))
                }
            }
        }
    }

    fun followUser(userId: Int) {
        onFollowStatus.postValue(ResourceState.Loading())
        val user = mAuth.currentUser
        user?.let {
            val tokenTask = it.getIdToken(false)
            tokenTask?.addOnCompleteListener {
                if (it.isSuccessful) {
                    val sessionToken = "Bearer ${it.result.token}"
                    repository.followUser(userId, sessionToken, object : ResultConsumer<ExternalUserResponse> {
                        override fun consume(result: Result<ExternalUserResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?) {
                            if (result.isSuccessful) {
                                // Success holds the followed flag from the returned user, so the
                                // UI learns the state the server now holds, not just that the
                                // request worked.
                                onFollowStatus.postValue(ResourceState.Success(result.data?.data?.followed))
                            } else {
                                onFollowStatus.postValue(
                                        ResourceState.Error(result.error?.message.toString(), error = result.error))
                            }
                        }

                    })
                } else {
                    onFollowStatus.postValue(
                            ResourceState.Error(
                                    it.exception?.message.toString(), error = it.exception))
                }
            }
        }
    }

    /**
     * The context is kept inside the callback until the share request returns, only to read the
     * host name resource.
     */
    fun shareUser(userId: Int, userName: String, context: Context) {
        onUserShareStatus.postValue(ResourceState.Loading())
        val user = mAuth.currentUser
        user?.let {
            val tokenTask = it.getIdToken(false)
            tokenTask?.addOnCompleteListener {
                if (it.isSuccessful) {
                    val sessionToken = "Bearer ${it.result.token}"
                    repository.shareUser(userId, sessionToken, object : ResultConsumer<ResponseBody> {
                        override fun consume(result: Result<ResponseBody>, statusCode: NetworkCodes, error: Throwable?) {
                            if (result.isSuccessful) {
                                // The link is made of the host_name_app string, then user, the id
                                // and the name; for id 42 and name ana it ends in user/42/ana. The
                                // name goes in as given, with no encoding.
                                val shareLink = "https://${context.getString(R.string.host_name_app)}/user/$userId/$userName"
                                onUserShareStatus.postValue(ResourceState.Success(shareLink))
                            } else {
                                onUserShareStatus.postValue(
                                    ResourceState.Error(result.error?.message.toString(), error = result.error, netWorkCode = statusCode))
                            }
                        }

                    })
                } else {
                    onUserShareStatus.postValue(
                            ResourceState.Error(
                                    it.exception?.message.toString(), error = it.exception))
                }
            }
        }
    }

    /**
     * Success is judged by the status code, not by result.isSuccessful, so a SUCCESS code with
     * null data still posts Success holding null.
     */
    fun getEpisodesData(request: EpisodeTalentRequest) {
        programEpisodes.postValue(ResourceState.Loading())
        repository.getEpisodes(request, object : ResultConsumer<List<Episode>?> {
            override fun consume(result: Result<List<Episode>?>, statusCode: NetworkCodes, error: Throwable?) {
                if (statusCode == NetworkCodes.SUCCESS) {
                    programEpisodes.postValue(ResourceState.Success(result.data))
                } else {
                    programEpisodes.postValue(ResourceState.Error(message = result.error?.message, netWorkCode = statusCode))
                }
            }

        })
    }

    /**
     * The lookup runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun isDownloadedEpisode(episode: Episode) {
        viewModelScope.launch {
            // The match is by the episode's mediaContent; a hit yields the stored download, which
            // replaces the episode passed in.
            val episodeDownloaded = repository.getDownloadedEpisode(episode.mediaContent)
            if (episodeDownloaded == null) {
                existDownloadedEpisode.postValue(EpisodeType.OnDemand(episode))
            } else {
                existDownloadedEpisode.postValue(EpisodeType.Downloaded(episodeDownloaded))
            }
        }
    }

    /**
     * Requests the "entrevistas" content category with a fixed page size of 6 at the given offset.
     * If callers step the offset by 6, an offset of 12 returns the third page.
     */
    fun getInterviewsData(slug: String, idProgram: Int, offset: Int, code: Int) {
        repository.getInterviewsContent("entrevistas",
                slug,
                idProgram,
                6,
                offset,
                code,
                object : ResultConsumer<ContentEditor80Response> {
                    override fun consume(result: Result<ContentEditor80Response>, statusCode: NetworkCodes, error: Throwable?) {
                        if (statusCode == NetworkCodes.SUCCESS) {
                            programInterviews.postValue(ResourceState.Success(result.data))
                        } else {
                            // Any failure, whatever its status code, becomes an Error with
                            // UNKNOWN_ERROR through makeNoAvailableInterviews.
                            makeNoAvailableInterviews(result.error?.message)
                        }
                    }

                })
    }

    /**
     * Resolves the talent's program slug, asking for one program at offset 0 for the given plaza.
     * Observers of slugProgram receive either the slug or a connection marker.
     */
    fun getProgramByTalent(idTalent: Int, idPlaza: Int) {
        // Uses value rather than postValue, so this must be called on the main thread; Loading
        // goes on programInterviews while the slug is resolved.
        programInterviews.value = ResourceState.Loading()
        repository.getUserPrograms(ProgramsRequest(0, limit = 1, idPlaza = idPlaza, idUser = idTalent),
                object : ResultConsumer<Program?> {
                    override fun consume(result: Result<Program?>, statusCode: NetworkCodes, error: Throwable?) {
                        when (statusCode) {
                            NetworkCodes.SUCCESS -> {
                                // The slug is taken from the program's website through
                                // ProgramsUtils; a null program passes a null website to it.
                                slugProgram.postValue(ProgramsUtils.getProgramSlug(result.data?.website))
                            }
                            NetworkCodes.NO_CONNECTION -> {
                                // Without a connection the enum name NO_CONNECTION is posted as if
                                // it were a slug, so observers must compare against that name
                                // before using the value.
                                slugProgram.postValue(statusCode.name)
                            }
                            else -> {
                                // Other failures skip slugProgram and go straight to the
                                // interviews error, so the interview screen leaves Loading.
                                makeNoAvailableInterviews(result.error?.message)
                            }
                        }
                    }

                })
    }

    /**
     * The real status code is dropped; every caller's failure is reported as UNKNOWN_ERROR with
     * only the message kept.
     */
    private fun makeNoAvailableInterviews(message: String?) {
        programInterviews.postValue(ResourceState.Error(message = message, netWorkCode = NetworkCodes.UNKNOWN_ERROR))
    }

    /**
     * Also sets value directly, so it needs the main thread. The caller supplies the token, unlike
     * the Firebase-based methods.
     */
    fun enableNotification(sessionToken: String, user: EnableNotificationFromExternalUserRequest) {
        notificationLiveData.value = ResourceState.Loading()
        repository.enableNotification(sessionToken, user, object : ResultConsumer<DataResponse> {
            override fun consume(result: Result<DataResponse>, statusCode: NetworkCodes, error: Throwable?) {
                val data = result.data
                // Success depends only on non-null data, whatever the status code; otherwise the
                // Error message is the status code's name, e.g. "UNAUTHORIZED".
                if (data != null) {
                    notificationLiveData.postValue(ResourceState.Success(data))
                } else {
                    notificationLiveData.postValue(ResourceState.Error(message = statusCode.name, netWorkCode = statusCode))
                }
            }

        })
    }

    /**
     * Holds the server response paired with the action string of the request, so one observer can
     * tell a report from a block.
     */
    private val _reportUserLiveData = MutableLiveData<Pair<ReportUserResponse, String>>()
    val reportUserLiveData : LiveData<Pair<ReportUserResponse, String>> = _reportUserLiveData

    /**
     * Report and block failures go to separate LiveData, chosen by the request's action in
     * onTokenReceived.
     */
    private val _errorReportUserLiveData = MutableLiveData<NetworkCodes>()
    val errorReportUserLiveData : LiveData<NetworkCodes> = _errorReportUserLiveData

    private val _errorBlockUserLiveData = MutableLiveData<NetworkCodes>()
    val errorBlockUserLiveData : LiveData<NetworkCodes> = _errorBlockUserLiveData

    val slugLive : LiveData<String> = MutableLiveData<String>()

    /**
     * Request code 0 and the request are handed to the inherited token check; onTokenReceived
     * matches on that code and reads the request back from data[0].
     */
    fun reportOrBlockUser(token: String, request: ReportUserRequest) {
        checkAndUpdateToken(token, 0, request)
    }

    /**
     * Only request code 0 is handled, and it expects data[0] to be a ReportUserRequest; any other
     * type there would fail the cast.
     */
    override fun onTokenReceived(token: String, requestCode: Int, vararg data: Any?) {
        if (requestCode == 0) {
            repository.reportOrBlockUser(token, data[0] as ReportUserRequest, object : ResultConsumer<ReportUserResponse> {
                override fun consume(
                    result: Result<ReportUserResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    // Both a SUCCESS code and non-null data are needed here; a SUCCESS with empty
                    // data is treated as a failure.
                    if (statusCode == NetworkCodes.SUCCESS && result.data != null) {
                        _reportUserLiveData.postValue(result.data to (data[0] as ReportUserRequest).action)
                    } else {
                        // Only the exact action "report" goes to the report error; any other
                        // action, including unexpected ones, goes to the block error.
                        if ((data[0] as ReportUserRequest).action == "report") {
                            _errorReportUserLiveData.postValue(statusCode)
                        } else {
                            _errorBlockUserLiveData.postValue(statusCode)
                        }
                    }
                }
            })
        }
    }

    /**
     * A token refresh failure is always posted on the block error as UNAUTHORIZED, even when the
     * pending request was a report.
     */
    override fun onRefreshError() {
        _errorBlockUserLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

    fun getProgramContent(slug: String) {

    }
}
