/*
 * Handles episode favorites, user favorite lists and episode or station sharing, with
 * authenticated calls routed through the token flow inherited from SessionTokenViewModel. Public
 * methods pass a request code and a payload to checkAndUpdateToken. onTokenReceived switches on
 * that code, casts data[0] back to the payload type and calls the matching repository method with
 * the token. Favorite toggles publish both results and errors, user favorites publish only on
 * success, and shares publish nothing. A failed episode share is retried once, governed by a
 * shared flag.
 */
package com.melrenia.digital.viewmodel.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteResponse
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.repository.PlayerRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class PlayerViewModel(private val repository: PlayerRepository) :
    SessionTokenViewModel(repository) {

    private val _favoriteLiveData = MutableLiveData<EpisodeFavoriteResponse?>()
    val favoriteLiveData: LiveData<EpisodeFavoriteResponse?> = _favoriteLiveData

    private val _userFavoritesLiveData = MutableLiveData<UserFavoritesResponse?>()
    val userFavoritesLiveData: LiveData<UserFavoritesResponse?> = _userFavoritesLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    /**
     * Shared by the tokenless and token episode-share paths. Nothing here sets it back to true, so
     * each instance retries at most one failed episode share.
     */
    private var shouldRetry = true


    // Request codes: 0 toggle favorite, 1 user favorites, 2 share station, 3 share episode
    fun toggleFavorite(request: EpisodeFavoriteRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 0, request)
    }

    fun getUserFavorites(request: UserFavRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 1, request)
    }

    fun shareStation(idPlaza: Int, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 2, idPlaza)
    }

    /**
     * A null token sends the share straight to the repository without a token. A non-null token
     * goes through checkAndUpdateToken with code 3.
     */
    fun shareEpisode(request: Episode, sessionToken: String? = null) {
        if (sessionToken == null) {
            repository.shareEpisode(request, sessionToken,
                object : ResultConsumer<ShareEpisodeResponse?> {
                    override fun consume(
                        result: Result<ShareEpisodeResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Retries only when the result is unsuccessful and the status is not
                        // SUCCESS. The recursive call passes no token, so it repeats this branch.
                        if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS) {
                            if (shouldRetry) {
                                shouldRetry = false
                                shareEpisode(request)
                            }
                        }
                    }
                })
        } else {
            checkAndUpdateToken(sessionToken, 3, request)
        }
    }

    /**
     * Each code must stay paired with the payload type its caller supplies, or the cast on data[0]
     * throws ClassCastException. Codes outside 0 to 3 match no branch and do nothing.
     */
    override fun onTokenReceived(token: String, requestCode: Int, vararg data: Any?) {
        when (requestCode) {
            0 -> repository.toggleFavorite(data[0] as EpisodeFavoriteRequest, token,
                object : ResultConsumer<EpisodeFavoriteResponse?> {
                    override fun consume(
                        result: Result<EpisodeFavoriteResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _favoriteLiveData.postValue(result.data!!)
                            _errorLiveData.postValue(null)
                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                })
            1 -> repository.getUserFavorites(
                data[0] as UserFavRequest,
                token,
                object : ResultConsumer<UserFavoritesResponse?> {
                    override fun consume(
                        result: Result<UserFavoritesResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Failures are not posted to errorLiveData, so a failed favorites fetch
                        // leaves observers unchanged.
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _userFavoritesLiveData.postValue(result.data!!)
                        }
                    }
                })
            3 -> repository.shareEpisode(
                data[0] as Episode,
                token,
                object : ResultConsumer<ShareEpisodeResponse?> {
                    override fun consume(
                        result: Result<ShareEpisodeResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS) {
                            if (shouldRetry) {
                                shouldRetry = false
                                // The retry uses shareEpisode's default null token, so the second
                                // attempt goes through the tokenless direct call.
                                shareEpisode(data[0] as Episode)
                            }
                        }
                    }
                })
            2 -> repository.shareStation(
                data[0] as Int,
                token,
                object : ResultConsumer<ShareStationResponse?> {
                    // The response is ignored, so station shares neither publish results nor
                    // report errors.
                    override fun consume(
                        result: Result<ShareStationResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                    }
                })
        }
    }

    /**
     * Posts UNAUTHORIZED on the same error stream that favorite toggles use, so observers handle
     * both kinds of error through one stream.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }
}
