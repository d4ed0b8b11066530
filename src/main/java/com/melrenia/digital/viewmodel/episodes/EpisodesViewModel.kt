package com.melrenia.digital.viewmodel.episodes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdSize
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.apientities.episodes.EpisodesResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.repository.EpisodesRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

/**
 * The request code passed to checkAndUpdateToken picks the onTokenReceived branch that runs with
 * the refreshed token. The data array must match what that branch casts.
 */
class EpisodesViewModel(
    private val repository: EpisodesRepository
) : SessionTokenViewModel(repository) {
    private var adIndexHasOffset: Boolean = false
    private val _episodesLiveData = MutableLiveData<EpisodesResponse>()
    val episodesLiveData: LiveData<EpisodesResponse> = _episodesLiveData
    private val _userFavoritesLiveData = MutableLiveData<UserFavoritesResponse>()
    val userFavoritesLiveData: LiveData<UserFavoritesResponse> = _userFavoritesLiveData
    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData
    /**
     * Callers fill this list, and getBanner needs it non-empty. With size 0 the index wraps to 0
     * and the lookup throws.
     */
    val adBanners = arrayListOf<AdBanner>()
    private var lastAdIndex = -1

    /**
     * Función simple para llamado a la API para obtener un objeto de EpisodesResponse
     * @param episodesRequest Parametros para Request a la API
     * @param sessionToken Session Token Request; si es nulo o vacío la llamada se hace sin token
     */


    fun getEpisodes(episodesRequest: EpisodesRequest, sessionToken: String? = null) {
        // True only for a non-null, non-empty token; null or "" sends the request without a token.
        if (sessionToken?.isEmpty() == false)
            checkAndUpdateToken(
                sessionToken,
                1,
                episodesRequest
            )
        else
            repository.getEpisodes(
                episodesRequest,
                sessionToken = null,
                object :
                    ResultConsumer<EpisodesResponse> {
                    override fun consume(
                        result: Result<EpisodesResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        when {
                            // EMPTY counts as success too, so result.data must be non-null for
                            // both codes or the !! throws.
                            result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) -> {
                                _episodesLiveData.postValue(result.data!!)
                                // Clears any earlier error so observers stop showing a past
                                // failure once episodes arrive.
                                _errorLiveData.postValue(null)
                            }

                            else -> {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    }
                })
    }

    /**
     * Función simple para llamado a la API para obtener un objeto de UserFavoritesResponse
     * @param request Parametros para Request a la API
     * @param sessionToken Session Token Request
     */
    fun getUserFavorites(
        request: UserFavRequest,
        sessionToken: String
    ) {

        // Code 0 maps to the branch that casts data.first() to UserFavRequest.
        checkAndUpdateToken(sessionToken, 0, request)


    }

    /**
     * Función para chequear disponibilidad del filtr de favoritos por parte de un usuario
     * @param request Parametros para Request a la API
     * @param sessionToken Session Token Request
     * @param type Tipo enviado junto con la petición
     */
    fun checkFavoritesFilterAvailability(
        request: UserFavRequest,
        sessionToken: String,
        type: String
    ) {
        checkAndUpdateToken(
            sessionToken,
            2,
            request, type
        )
    }

    /**
     * Función para chequear disponibilidad del filtr de compartidos por parte de un usuario
     * @param request Parametros para Request a la API
     * @param sessionToken Session Token Request
     * @param type Tipo enviado junto con la petición
     */
    fun checkSharedFilterAvailability(
        request: EpisodesRequest,
        sessionToken: String,
        type: String
    ) {
        checkAndUpdateToken(
            sessionToken,
            3,
            request, type
        )
    }


    /**
     * A data element of the wrong type for its code throws ClassCastException.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when (requestCode) {
            0 -> {
                val userFavRequest = data.first() as UserFavRequest
                repository.getUserFavorites(userFavRequest, token, object :
                    ResultConsumer<UserFavoritesResponse> {
                    override fun consume(
                        result: Result<UserFavoritesResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        when {
                            result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) -> {
                                _userFavoritesLiveData.postValue(result.data!!)
                            }

                            else -> {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    }
                })
            }

            1 -> {
                val request = data.first() as EpisodesRequest
                repository.getEpisodes(request, token,
                    object :
                        ResultConsumer<EpisodesResponse> {
                        override fun consume(
                            result: Result<EpisodesResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            when {
                                result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) -> {
                                    _episodesLiveData.postValue(result.data!!)
                                    _errorLiveData.postValue(null)
                                }

                                else -> {
                                    _errorLiveData.postValue(statusCode)
                                }
                            }
                        }
                    })
            }
        }

    }

    /**
     * A failed token refresh is reported as UNAUTHORIZED through the same error stream.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)

    }

    /**
     * Cycles through adBanners, alternating BANNER and LARGE_BANNER. With 3 banners the first pass
     * gives BANNER, LARGE_BANNER, BANNER and the next LARGE_BANNER, BANNER, LARGE_BANNER, so
     * consecutive calls never repeat a size.
     */
    fun getBanner(): Pair<AdBanner, AdSize> {
        // At the last index, wrap back so the pre-increment below yields 0.
        if (lastAdIndex == adBanners.size - 1) {
            lastAdIndex = -1
            // With an odd count the last and first indexes are both even, so the offset flips to
            // keep sizes alternating across the wrap. An even count alternates by itself.
            if (adBanners.size % 2 != 0) {
                // update adindexhasoffset
                adIndexHasOffset = !adIndexHasOffset
            }
        }
        val adBanner = adBanners[++lastAdIndex]
        // Without offset, even indexes get BANNER and odd ones LARGE_BANNER; the offset swaps
        // them.
        val size =
            if (lastAdIndex % 2 == 0 && !adIndexHasOffset) AdSize.BANNER else if (lastAdIndex % 2 == 0 && adIndexHasOffset) AdSize.LARGE_BANNER else if (lastAdIndex % 2 != 0 && !adIndexHasOffset) AdSize.LARGE_BANNER else AdSize.BANNER
        return Pair(adBanner, size)
    }

    /**
     * The next getBanner then returns adBanners[0] as BANNER.
     */
    fun resetBanners() {
        lastAdIndex = -1
        adIndexHasOffset = false
    }
}
