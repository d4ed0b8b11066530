/*
 * Runs four news requests behind a session-token check inherited from SessionTokenViewModel: the
 * filtered listing, sharing, toggling a favorite and loading the user's favorites. Each public
 * method only hands its token, a request code and its single argument to checkAndUpdateToken.
 * onTokenReceived then gets a token with that code and the argument array, picks the repository
 * call by code, and casts data[0] back to the argument's type. Results go to per-request LiveData
 * plus one shared error stream, and onRefreshError reports UNAUTHORIZED on that stream.
 */
package com.melrenia.digital.viewmodel.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.news.FilteredNewsRequest
import com.melrenia.digital.model.apientities.news.FilteredNewsResponse
import com.melrenia.digital.model.apientities.news.NewsFavoriteResponse
import com.melrenia.digital.model.apientities.news.NewsShareResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.repository.FilteredNewsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

import kotlin.Pair

class FilteredNewsViewModel(
    private val repository: FilteredNewsRepository
) : SessionTokenViewModel(repository) {

    private val _filteredNewsLiveData = MutableLiveData<FilteredNewsResponse>()
    val filteredNewsLiveData: LiveData<FilteredNewsResponse> = _filteredNewsLiveData

    private val _filterLiveData = MutableLiveData<Pair<FilteredNewsResponse, String>>()
    val filterLiveData: LiveData<Pair<FilteredNewsResponse, String>> = _filterLiveData

    private val _favoriteLiveData = MutableLiveData<NewsFavoriteResponse>()
    val favoriteLiveData: LiveData<NewsFavoriteResponse> = _favoriteLiveData

    private val _userFavoritesLiveData = MutableLiveData<UserFavoritesResponse>()
    val userFavoritesLiveData: LiveData<UserFavoritesResponse> = _userFavoritesLiveData


    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData


    // A failed share is retried only once
    private var shouldRetry = true

    /**
     * Each request method pairs its argument with a request code from the companion object, and
     * onTokenReceived relies on that pairing when it casts data[0].
     */
    fun getFilteredNews(request: FilteredNewsRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, FILTERED_NEWS_REQUEST, request)
    }

    fun shareNews(newsItem: NewsItemBasic, sessionToken: String) {
        checkAndUpdateToken(sessionToken, SHARE_NEWS_REQUEST, newsItem)
    }

    fun toggleNewsFavorite(newsItem: NewsItemBasic, sessionToken: String) {
        checkAndUpdateToken(sessionToken, NEWS_FAVORITE_REQUEST, newsItem)
    }

    fun getUserFavorites(request : UserFavRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, USER_FAV_REQUEST, request)
    }


    /**
     * data holds the arguments passed to checkAndUpdateToken. Each branch reads only data[0] and
     * casts it to the type its public method passed, so a mismatched code and argument would throw
     * ClassCastException. A code not listed here does nothing.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {

        when (requestCode){
            FILTERED_NEWS_REQUEST -> {
                repository.getFilteredNews(data[0] as FilteredNewsRequest, token, object : ResultConsumer<FilteredNewsResponse?> {
                    override fun consume(result: Result<FilteredNewsResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                        // Unlike the other branches, an EMPTY status counts as success here, so an
                        // empty listing is posted as data and clears the error.
                        if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                            _filteredNewsLiveData.postValue(result.data!!)
                            _errorLiveData.postValue(null)
                        }else{
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                })
            }
            SHARE_NEWS_REQUEST ->{
                repository.shareNews(data[0] as NewsItemBasic, token, object : ResultConsumer<NewsShareResponse?> {
                    override fun consume(result: Result<NewsShareResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                        // Share results are never posted. A failure whose status is not SUCCESS
                        // triggers one retry through shareNews, which runs the token check again
                        // with the token just used.
                        if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS && shouldRetry){
                            shouldRetry = false
                            shareNews(data[0] as NewsItemBasic, token)
                        }
                    }
                })
            }
            NEWS_FAVORITE_REQUEST ->{
                repository.toggleNewsFavorite(data[0] as NewsItemBasic, token, object : ResultConsumer<NewsFavoriteResponse?> {
                    override fun consume(result: Result<NewsFavoriteResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                        if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                            _favoriteLiveData.postValue(result.data!!)
                            _errorLiveData.postValue(null)
                        }else{
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                })
            }
            USER_FAV_REQUEST ->{
                repository.getUserFavorites(data[0] as UserFavRequest, token, object : ResultConsumer<UserFavoritesResponse?> {
                    override fun consume(result: Result<UserFavoritesResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                        // A failure here posts nothing, so the error stream keeps whatever value
                        // it held before.
                        if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                            _userFavoritesLiveData.postValue(result.data!!)
                            _errorLiveData.postValue(null)
                        }
                    }
                })
            }
        }
    }

    /**
     * Maps a failed token refresh to UNAUTHORIZED on the same error stream that the request
     * callbacks write to.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }



    companion object {
        /**
         * These are the request codes that onTokenReceived switches on. The value 1 is not used,
         * and each code must stay distinct so that the when picks the right branch.
         */
        const val FILTERED_NEWS_REQUEST = 0
        const val SHARE_NEWS_REQUEST = 2
        const val NEWS_FAVORITE_REQUEST = 3
        const val USER_FAV_REQUEST = 4
    }
}
