/*
 * Fetches news lists, a single news item and news stylesheet data from NewsRepository, and exposes
 * each through its own LiveData alongside one shared error stream. Each fetch hands the repository
 * an anonymous ResultConsumer. On success the callback posts the payload and clears the error to
 * null. On failure it posts the status code. postValue lets these callbacks run on any thread
 * while observers are updated on the main thread. The limited and the paginated list calls both
 * write newsLiveData, so whichever response arrives last is what observers see.
 */
package com.melrenia.digital.viewmodel.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrenia.digital.model.apientities.news.CssResponse
import com.melrenia.digital.model.apientities.news.NewsResponse
import com.melrenia.digital.model.apientities.news.NewsResponseItem
import com.melrenia.digital.model.entities.news.CssData
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.stations.StationsData

class NewsViewModel(private val repository: NewsRepository) : ViewModel() {

    private val _newsLiveData = MutableLiveData<NewsResponse?>()
    val newsLiveData: LiveData<NewsResponse?> = _newsLiveData

    private val _newsBySlugLiveData = MutableLiveData<NewsResponseItem?>()
    val newsBySlugLiveData: LiveData<NewsResponseItem?> = _newsBySlugLiveData

    private val _cssLiveData = MutableLiveData<CssData?>()
    val cssLiveData: LiveData<CssData?> = _cssLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    // City slug of the first priority station, taken from its website path
    private val defaultStation by lazy {
        // With a website of "plaza/cdmx/", the two replacements give "cdmx/" and then "cdmx". A
        // missing list, no priority-1 station or a null website falls back to "cdmx". Being lazy,
        // this is computed once, so later changes to the station list are not picked up.
        StationsData.stationsList?.firstOrNull { it.priority == 1 }?.website?.replace("plaza/", "")
            ?.replace("/", "") ?: "cdmx"
    }

    fun getNewsCss() {
        repository.getNewsCss(object : ResultConsumer<CssResponse?> {
            override fun consume(result: Result<CssResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                // Both SUCCESS and EMPTY count as success here. Only the nested data field is
                // published, not the response wrapper.
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    _cssLiveData.postValue(result.data!!.data)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun getNewsWithLimit(city: String = defaultStation, limit: Int = 6) {
        // The default parameter only covers an omitted argument. An explicitly empty city is also
        // swapped for the default station here.
        val reqCity = city.ifEmpty {
            defaultStation
        }
        repository.getNewsWithLimit(
            reqCity,
            limit,
            object : ResultConsumer<NewsResponse?> {
                override fun consume(result: Result<NewsResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                    if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                        _newsLiveData.postValue(result.data!!)
                        _errorLiveData.postValue(null)
                    } else {
                        _errorLiveData.postValue(statusCode)
                    }
                }
            })
    }


    /**
     * Same flow as getNewsWithLimit, with a page number and a default limit of 5. Each page
     * replaces the value in newsLiveData rather than adding to it.
     */
    fun getNewsWithPagination(city: String = defaultStation, limit: Int = 5, page: Int) {
        val reqCity = city.ifEmpty {
            defaultStation
        }
        repository.getNewsWithPagination(
            reqCity,
            limit,
            page,
            object : ResultConsumer<NewsResponse?> {
                override fun consume(result: Result<NewsResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                    if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                        _newsLiveData.postValue(result.data!!)
                        _errorLiveData.postValue(null)
                    } else {
                        _errorLiveData.postValue(statusCode)
                    }
                }
            })
    }

    fun getNewsById(id: Int) {
        repository.getNewsById(id, object : ResultConsumer<NewsResponse?> {
            override fun consume(result: Result<NewsResponse?>, statusCode: NetworkCodes, error: Throwable?) {
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    // Only the first item of a non-empty response goes to the detail LiveData. The
                    // return skips the error handling below.
                    if (result.data!!.size > 0) {
                        _newsBySlugLiveData.postValue(result.data!![0])
                        _errorLiveData.postValue(null)
                        return
                    }
                }
                // An empty list ends up reported as EMPTY either way. With SUCCESS it is mapped to
                // EMPTY here, and with EMPTY the else branch posts that same code.
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS && result.data!!.size == 0) {
                    _errorLiveData.postValue(NetworkCodes.EMPTY)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun clearDetailLiveData() {
        // Observers then see null instead of the last detail item or error. A pending fetch that
        // finishes later can still post a new item or error over it.
        _newsBySlugLiveData.postValue(null)
        _errorLiveData.postValue(null)
    }
}
