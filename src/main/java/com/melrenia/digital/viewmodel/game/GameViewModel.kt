/*
 * Loads game info through the repository and keeps the game URL and rewards-map URL from the
 * response, with the call's outcome in responseStatus. getUserGame hands the old token to the
 * inherited token check. When that check delivers a token with request code 0, onTokenReceived
 * calls getGameInfo with it. A failed refresh sets responseStatus to UNAUTHORIZED.
 */
package com.melrenia.digital.viewmodel.game

import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.game.GameResponse
import com.melrenia.digital.model.repository.GameRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class GameViewModel(
    private val repository: GameRepository
): SessionTokenViewModel(repository) {

    var gameUrl: String? = null
    var gameJalo: String? = null
    val responseStatus = MutableLiveData<NetworkCodes>()

    fun getGameInfo(sessionToken: String? = null) {
        // Observers see UNKNOWN_ERROR, not an earlier call's code, until consume runs; setting
        // value requires the main thread.
        responseStatus.value = NetworkCodes.UNKNOWN_ERROR
        repository.getGameInfo(sessionToken, object: ResultConsumer<GameResponse> {
            override fun consume(result: Result<GameResponse>, statusCode: NetworkCodes, error: Throwable?) {
                // The URLs are stored before the status changes, so status observers can read
                // them; a missing body leaves both null.
                gameUrl = result.data?.gameData?.url
                gameJalo = result.data?.gameData?.rewardsMapUrl
                responseStatus.value = statusCode
            }
        })
    }

    fun getUserGame(oldToken: String) = checkAndUpdateToken(oldToken)

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when(requestCode) {
            0 -> getGameInfo(token)
        }
    }

    override fun onRefreshError() {
        responseStatus.postValue(NetworkCodes.UNAUTHORIZED)
    }
}
