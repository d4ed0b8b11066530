/*
 * Exposes podcast data to the UI as LiveData filled from repository callbacks. The public loaders
 * either call the repository without a token or pass the request to checkAndUpdateToken with
 * request code 1 or 2, and onTokenReceived sends it back to getPodcasts or podcastRequest with the
 * token. Each operation has its own result LiveData, while all of them share errorLiveData: a
 * failure posts its status code, and a success posts null to clear it. A failed token refresh
 * posts UNAUTHORIZED to that same error stream.
 */
package com.melrenia.digital.viewmodel.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.model.apientities.podcasts.FollowPodcastResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastRequest
import com.melrenia.digital.model.apientities.podcasts.PodcastResponse
import com.melrenia.digital.model.entities.podcasts.Podcast
import com.melrenia.digital.model.repository.PodcastsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class PodcastsViewModel(private val repository: PodcastsRepository): SessionTokenViewModel(repository) {
    private val _podcastsLiveData = MutableLiveData<PodcastResponse>()
    val podcastsLiveData: LiveData<PodcastResponse> = _podcastsLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    private val _profilePodcastLiveData = MutableLiveData<PodcastProfileResponse>()
    val profilePodcastLiveData: LiveData<PodcastProfileResponse> = _profilePodcastLiveData

    private val _followPodcastLiveData = MutableLiveData<FollowPodcastResponse>()
    val followPodcastLiveData: LiveData<FollowPodcastResponse> = _followPodcastLiveData

    val podcastRequest by lazy { PodcastRequest() }

    var shouldLoadMorePodcast = true
    val podcasts = ArrayList<Any>()
    /**
     * Public and mutable; only podcastRequest writes it, with Success (possibly an empty list),
     * Error("NO_CONNECTION") or Loading.
     */
    val podcastListLiveData = MutableLiveData<ResourceState<List<Podcast>?>>()

    /**
     * An empty token loads without authentication; any other token goes through
     * checkAndUpdateToken with code 1 and the request as extra data, which onTokenReceived reads
     * back.
     */
    fun goToPodcast(token: String, request: PodcastRequest) {
        if (token.isEmpty())
            getPodcasts(request, null)
        else
            checkAndUpdateToken(token, 1, request)
    }

    /**
     * A null token picks the repository overload without a token. Both SUCCESS and EMPTY count as
     * success, and result.data is then asserted non-null.
     */
    fun getPodcasts(request: PodcastRequest, token: String?) {
        if (token != null) {
            repository.getPodcasts(request, token, ResultConsumer{ result, statusCode, _ ->
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    _podcastsLiveData.postValue(result.data!!)
                    // Posting null clears an earlier error, so observers can tell that the last
                    // call succeeded.
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            })
        } else {
            repository.getPodcasts(request, ResultConsumer{ result, statusCode, _ ->
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    _podcastsLiveData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            })
        }

    }


    /**
     * Unlike goToPodcast, a null or empty token both take the anonymous path; any other token uses
     * request code 2.
     */
    fun getPodcastList(request: PodcastRequest, token: String? = null) {
        if (token != null && token.isNotEmpty())
            checkAndUpdateToken(token, 2, request)
        else
            podcastRequest(request, null)
    }

    /**
     * Does not check isSuccessful. A null podcast list becomes Error only for NO_CONNECTION, and
     * becomes Success(emptyList()) for every other status, so a failure such as UNAUTHORIZED shows
     * as an empty list.
     */
    private fun podcastRequest(request: PodcastRequest, token: String? = null) {
        if (token != null) {
            repository.getPodcasts(request, token, ResultConsumer { result, statusCode, _ ->
                val podcasts = result.data?.data?.podcast
                if (podcasts != null) {
                    // Setting value directly needs the callback to run on the main thread, because
                    // LiveData.setValue must be called there.
                    podcastListLiveData.value = ResourceState.Success(podcasts)
                } else {
                    if (statusCode == NetworkCodes.NO_CONNECTION) {
                        podcastListLiveData.value = ResourceState.Error("NO_CONNECTION")
                    } else{
                        podcastListLiveData.value = ResourceState.Success(emptyList())
                    }
                }
                // postValue is queued to the main thread, so Loading arrives after the Success or
                // Error set just above and becomes the latest value.
                podcastListLiveData.postValue(ResourceState.Loading())
            })
        } else {
            repository.getPodcasts(request, ResultConsumer { result, statusCode, _ ->
                val podcasts = result.data?.data?.podcast
                if (podcasts != null) {
                    podcastListLiveData.value = ResourceState.Success(podcasts)
                } else {
                    if (statusCode == NetworkCodes.NO_CONNECTION) {
                        podcastListLiveData.value = ResourceState.Error("NO_CONNECTION")
                    } else{
                        podcastListLiveData.value = ResourceState.Success(emptyList())
                    }
                }
                podcastListLiveData.postValue(ResourceState.Loading())
            })
        }
    }


    /**
     * Only the error stream reports the outcome; no result is published.
     */
    fun sharePodcast(token: String, idPodcast: Int) {
         repository.sharePodcast(token, idPodcast, ResultConsumer{ result, statusCode, _ ->
             if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                 _errorLiveData.postValue(null)
             } else {
                 _errorLiveData.postValue(statusCode)
             }
         })
    }

    /**
     * On success, posts the follow response and clears the shared error.
     */
    fun followPodcast(idPodcast: Int, token: String) {
        repository.followPodcast(idPodcast, token, ResultConsumer { result, statusCode, _ ->
            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                _followPodcastLiveData.postValue(result.data!!)
                _errorLiveData.postValue(null)
            } else {
                _errorLiveData.postValue(statusCode)
            }
        })
    }

    /**
     * On success, posts the profile response; on failure, posts the status code.
     */
    fun getProfilePodcast(idPodcast: Int, token: String) {
        repository.getProfile(idPodcast, token, ResultConsumer { result, statusCode, _ ->
            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                _profilePodcastLiveData.postValue(result.data!!)
                _errorLiveData.postValue(null)
            } else {
                _errorLiveData.postValue(statusCode)
            }
        })
    }

    // Request codes: 1 = getPodcasts, 2 = podcast list request
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        // Without extra data there is no request to resend, so the call is dropped. Request codes
        // other than 1 and 2 are also ignored.
        if (data.isEmpty()) return
        when (requestCode) {
            1 -> {
                // The cast relies on data[0] being the PodcastRequest that goToPodcast or
                // getPodcastList passed with this code.
                getPodcasts(data[0] as PodcastRequest, token)
            }
            2 -> {
                podcastRequest(data[0] as PodcastRequest, token)
            }
        }
    }

    /**
     * A refresh failure is reported as UNAUTHORIZED on the shared error stream.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }
}
