/*
 * Loads the prize list, redeems a prize and checks a prize's availability through the prizes
 * repository, with or without a session token. When no token is given, each public method calls
 * the repository at once with an empty token. Otherwise it passes the token, a request code (0
 * list, 1 redeem, 2 availability) and its argument to checkAndUpdateToken, and onTokenReceived
 * repeats the same call with the token it gets back. Every callback posts the response to its own
 * LiveData when the result is successful with status SUCCESS or EMPTY. Otherwise it posts the
 * status code to the single errorLiveData that all three requests share.
 */
package com.melrenia.digital.viewmodel.prizes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.prizes.PrizeAvailabilityResponse
import com.melrenia.digital.model.apientities.prizes.PrizesRequest
import com.melrenia.digital.model.apientities.prizes.PrizesResponse
import com.melrenia.digital.model.apientities.prizes.RequestedPrizeResponse
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.repository.PrizesRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

import java.util.ArrayList

class PrizesViewModel(private val repository: PrizesRepository) : SessionTokenViewModel(repository) {

    private val _prizesLiveData = MutableLiveData<PrizesResponse>()
    private val _prizeRedeemLiveData = MutableLiveData<RequestedPrizeResponse>()
    private val _prizeAvailabilityLiveData = MutableLiveData<PrizeAvailabilityResponse>()
    val prizesLiveData: LiveData<PrizesResponse>
        get() = _prizesLiveData
    val prizeRedeemLiveData: LiveData<RequestedPrizeResponse>
        get() = _prizeRedeemLiveData
    val prizeAvailabilityLiveData: LiveData<PrizeAvailabilityResponse>
        get() = _prizeAvailabilityLiveData

    /**
     * Shared by all three requests and by token-refresh failure, so a code posted here does not by
     * itself tell which request failed.
     */
    private var _errorLiveData: MutableLiveData<NetworkCodes> = MutableLiveData()
    val errorLiveData: LiveData<NetworkCodes>
        get() = _errorLiveData
    val adBanners = ArrayList<AdBanner>()

    fun getPrizes(
        prizesRequest: PrizesRequest, sessionToken: String? = null
    ) {
        // Both null and "" select the tokenless path, which sends "" to the repository. A
        // non-empty token is checked first, and the request continues in onTokenReceived under
        // code 0.
        if (sessionToken.isNullOrEmpty())
            repository.getPrizes(
                prizesRequest, "", consumer = object : ResultConsumer<PrizesResponse?> {
                    override fun consume(
                        result: Result<PrizesResponse?>, statusCode: NetworkCodes, error: Throwable?
                    ) {
                        // EMPTY is treated like SUCCESS, and result.data!! requires the repository
                        // to supply a non-null body in both cases; otherwise it throws
                        // NullPointerException.
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _prizesLiveData.postValue(result.data!!)
                        } else {
                            // Any other status, or an unsuccessful result, posts only the status
                            // code; the error Throwable is not passed on.
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                }
            )
        else checkAndUpdateToken(sessionToken, 0, prizesRequest)
    }

    /**
     * Same pattern as getPrizes: the prize id travels as the only argument under code 1.
     */
    fun requestPrize(idPrize: Int, sessionToken: String? = null) {
        if (sessionToken.isNullOrEmpty())
            repository.requestPrize(
                idPrize, "", consumer = object : ResultConsumer<RequestedPrizeResponse?> {
                    override fun consume(
                        result: Result<RequestedPrizeResponse?>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _prizeRedeemLiveData.postValue(result.data!!)
                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                }
            )
        else checkAndUpdateToken(sessionToken, 1, idPrize)
    }

    /**
     * Same pattern with code 2; the id is read back as data[0] in onTokenReceived.
     */
    fun checkPrizeAvailability(idPrize: Int, sessionToken: String? = null) {
        if (sessionToken.isNullOrEmpty())
            repository.checkPrizeAvailability(
                idPrize, "", consumer = object : ResultConsumer<PrizeAvailabilityResponse?> {
                    override fun consume(result: Result<PrizeAvailabilityResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _prizeAvailabilityLiveData.postValue(result.data!!)
                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                }
            )
        else checkAndUpdateToken(sessionToken, 2, idPrize)
    }

    /**
     * Request codes and argument positions must match the three public methods: 0 expects a
     * PrizesRequest at data[0], and 1 and 2 expect an Int. A mismatched type throws
     * ClassCastException. An unknown code matches no branch, and nothing is posted.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when(requestCode) {
            0 -> {
                // Same success rule and targets as the tokenless getPrizes call, but with the
                // checked token.
                repository.getPrizes(data[0] as PrizesRequest, token,
                    consumer = object : ResultConsumer<PrizesResponse?> {
                        override fun consume(
                            result: Result<PrizesResponse?>, statusCode: NetworkCodes, error: Throwable?
                        ) {
                            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                                _prizesLiveData.postValue(result.data!!)
                            } else {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    }
                )
            }
            1 -> {
                // Mirrors requestPrize's tokenless branch, using the checked token.
                repository.requestPrize(data[0] as Int, token,
                    consumer = object : ResultConsumer<RequestedPrizeResponse?> {
                        override fun consume(
                            result: Result<RequestedPrizeResponse?>, statusCode: NetworkCodes, error: Throwable?
                        ) {
                            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                                _prizeRedeemLiveData.postValue(result.data!!)
                            } else {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    }
                )
            }
            2 -> {
                // Mirrors checkPrizeAvailability's tokenless branch, using the checked token.
                repository.checkPrizeAvailability(data[0] as Int, token,
                    consumer = object : ResultConsumer<PrizeAvailabilityResponse?> {
                        override fun consume(result: Result<PrizeAvailabilityResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                                _prizeAvailabilityLiveData.postValue(result.data!!)
                            } else {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * A failed token refresh reaches observers as UNAUTHORIZED on the same channel as request
     * errors.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
