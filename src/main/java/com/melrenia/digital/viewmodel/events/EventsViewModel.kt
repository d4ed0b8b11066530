/*
 * Loads events for the screens and posts them through LiveData. Public events need no token:
 * getEvents posts the raw EventsResponse to eventsLiveData and errorLiveData. getEventsByPage maps
 * each page into a list of Events and posts it to eventsResponseData, first as Loading and then as
 * Success or Error. Saved events go through gotToEventFilter, which calls checkAndUpdateToken with
 * request code 1. onTokenReceived then routes that code to getUserSavedEvents, which uses the same
 * eventsResponseData stream. If the token refresh fails, UNAUTHORIZED is posted to errorLiveData.
 * lastAdIndex and adIndexHasOffset hold ad-size state that resetBanners clears.
 */
package com.melrenia.digital.viewmodel.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.model.apientities.events.EventsResponse
import com.melrenia.digital.model.apientities.events.SavedEvents
import com.melrenia.digital.model.apientities.events.UserSavedEventsRequest
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.events.Events
import com.melrenia.digital.model.repository.EventsRepository
import com.melrenia.digital.utils.html.YouTubeUtils
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class EventsViewModel(val repository: EventsRepository) :
    SessionTokenViewModel(repository = repository) {

    /**
     * This must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adBanners: ArrayList<AdBanner>
    private var adIndexHasOffset: Boolean = false

    /**
     * LiveData para observar la respuesta generada por nuestro [EventsRepository]
     */
    val eventsResponseData = MutableLiveData<ResourceState<List<Events>>>()
    private val _eventsLiveData = MutableLiveData<EventsResponse>()
    val eventsLiveData: LiveData<EventsResponse> = _eventsLiveData
    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    private var lastAdIndex = -1


    /**
     * Obtiene ciudad por defecto
     */
    private val defaultStation: String by lazy {
        // Takes the first station with priority 1 and strips "plaza/" and every "/" from its
        // website, so "plaza/gdl/" becomes "gdl". If the list is null, no station matches, or the
        // website is null, the value is "cdmx". Being lazy, it is computed only once.
        StationsData.stationsList?.find { it.priority == 1 }?.website?.replace("plaza/", "")
            ?.replace("/", "") ?: "cdmx"
    }


    /**
     * Función simple para llamado a la API para obtener un objeto de [EventsResponse]
     * @param maxElements [Int] cantidad maxima de eventos
     */
    fun getEvents(maxElements: Int) {
        // Always asks for page 1 of the default station.
        repository.getEventsByPage(
            defaultStation,
            1,
            maxElements,
            object : ResultConsumer<EventsResponse> {
                override fun consume(
                    result: Result<EventsResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    when {
                        result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) -> {
                            // On success, null data is replaced by an empty EventsResponse, so
                            // observers always receive a non-null value.
                            _eventsLiveData.postValue(result.data ?: EventsResponse())
                            // Clears any earlier error once a load succeeds.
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
     * Función para reseteo de variables necesarias para calculo de sizes de los ads
     */
    fun resetBanners() {
        lastAdIndex = -1
        adIndexHasOffset = false
    }

    /**
     * Función simple para llamado a la API para obtener una página de eventos como lista de [Events]
     */
    fun getEventsByPage(city: String, page: Int, maxElements: Int) {
        // An empty city falls back to the default station.
        val ct = city.ifEmpty { defaultStation }
        // postValue can merge values posted before the main thread runs, so a fast reply may mean
        // observers never see Loading.
        eventsResponseData.postValue(ResourceState.Loading())
        repository.getEventsByPage(
            ct,
            page,
            maxElements,
            object : ResultConsumer<EventsResponse> {
                override fun consume(
                    result: Result<EventsResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    when {
                        result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) -> {
                            // The link is taken from link, then video, then an empty string. The
                            // image comes from the video through YouTubeUtils, and every item gets
                            // type "eventos".
                            result.data?.let { eventResponse ->
                                val events = eventResponse.map { eventItem ->
                                    Events(
                                        id = eventItem.id,
                                        image = YouTubeUtils.getMaxResImageFromVideo(eventItem.video),
                                        link = eventItem.link ?: eventItem.video ?: "",
                                        type = "eventos",
                                        date = eventItem.date_gmt ?: "",
                                        url = eventItem.video
                                    )
                                }
                                eventsResponseData.postValue(ResourceState.Success(events))
                            } ?: run {
                                // Null data counts as an empty result, not as an error.
                                eventsResponseData.postValue(ResourceState.Success(emptyList()))
                            }
                        }

                        else -> {
                            // This covers an unsuccessful result or any status other than SUCCESS
                            // or EMPTY. It carries the error message and the status code.
                            eventsResponseData.postValue(
                                ResourceState.Error(
                                    message = result.error?.message,
                                    netWorkCode = statusCode
                                )
                            )
                        }
                    }
                }

            }
        )
    }

    /***
     * Función para obtener los eventos guardados del usuario
     */
    private fun getUserSavedEvents(sessionToken: String, data: UserSavedEventsRequest) {
        eventsResponseData.postValue(ResourceState.Loading())
        repository.getUserSavedEvents(sessionToken, data, object : ResultConsumer<SavedEvents> {
            override fun consume(result: Result<SavedEvents>, statusCode: NetworkCodes, error: Throwable?) {
                // Unlike getEventsByPage, success here depends only on isSuccessful, not on the
                // status code.
                if (result.isSuccessful) {
                    result.data?.let {
                        // Each event's image is overwritten in place with one derived from its
                        // url.
                        it.events?.let { eventsList ->
                            eventsList.forEach { evt ->
                                evt.image = YouTubeUtils.getMaxResImageFromVideo(evt.url)
                            }
                            eventsResponseData.postValue(ResourceState.Success(eventsList))
                        }
                    } ?: run {
                        // Null data is posted as an empty Success.
                        eventsResponseData.postValue(ResourceState.Success(emptyList()))
                    }


                } else
                    eventsResponseData.postValue(ResourceState.Error(message = result.error?.message, netWorkCode = statusCode))
            }
        })

    }

    fun gotToEventFilter(token: String, request: UserSavedEventsRequest) {
        // Code 1 is the value onTokenReceived matches to call getUserSavedEvents, with the request
        // as the first data element.
        this.checkAndUpdateToken(token, 1, request)
    }

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        // Without data there is no request to send, so nothing is called.
        if (data.isEmpty()) return

        when (requestCode) {
            // The first element must be a UserSavedEventsRequest, or the cast throws. Any other
            // request code is ignored.
            1 -> this.getUserSavedEvents(token, data.first() as UserSavedEventsRequest)

        }


    }

    override fun onRefreshError() {
        // The failure goes to errorLiveData, not eventsResponseData.
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
