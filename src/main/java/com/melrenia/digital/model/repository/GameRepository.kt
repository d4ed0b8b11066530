/*
 * Fetches game information asynchronously and reports it once to a ResultConsumer with a
 * NetworkCodes status. A transport failure maps to NO_CONNECTION or UNKNOWN_ERROR depending on
 * connectivity at that moment.
 */
package com.melrenia.digital.model.repository

import android.content.SharedPreferences
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.game.GameResponse
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameRepository( private val apiService: APIService, prefs: SharedPreferences)
    : SessionTokenRepository( apiService, prefs) {
    /**
     * The token is nullable here and is passed to getGame unchanged.
     */
    fun getGameInfo(sessionToken: String?, consumer: ResultConsumer<GameResponse>) {
        apiService.getGame(sessionToken).enqueue(object: Callback<GameResponse>{
            override fun onFailure(call: Call<GameResponse>, t: Throwable) {
                consumer.consume(Result.error(null), if (!MVSApp.isNetworkAvailable()) NetworkCodes.NO_CONNECTION else NetworkCodes.UNKNOWN_ERROR)
            }

            override fun onResponse(call: Call<GameResponse>, response: Response<GameResponse>) {
                val status = NetworkCodes.getStatusByCode( response.code())
                // Compares the mapped status with NetworkCodes.SUCCESS instead of checking for
                // code 200. The let repeats the null check, so consume runs once on this branch,
                // and every other case goes to the error branch.
                if (status == NetworkCodes.SUCCESS && response.body() != null) response.body()?.let { consumer.consume(Result.success(it), status) }
                else consumer.consume(Result.error(null), status)
            }
        })
    }
}
