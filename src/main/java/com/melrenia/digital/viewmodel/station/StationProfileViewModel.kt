/*
 * Loads a radio station's profile and its interview, event and top-song samples into one shared
 * StationContent and posts it to observers. Each load sets its own ready flag on that content and
 * reports progress through stationContentLiveState. Profile, follow and share requests go through
 * checkAndUpdateToken with a request code. onTokenReceived then switches on that code to call the
 * repository. Follow results go to followLiveData. Follow failures, getLives failures and
 * token-refresh failures all go to followErrorLiveData. The sample loaders write into
 * stationProfile only when it is non-null, so they should run after the profile has arrived.
 */
package com.melrenia.digital.viewmodel.station

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.model.apientities.events.EventsResponse
import com.melrenia.digital.model.apientities.events.EventsResponseItem
import com.melrenia.digital.model.apientities.home.LivesResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsResponseItem
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.apientities.station.StationFollowRequest
import com.melrenia.digital.model.apientities.station.StationFollowResponse
import com.melrenia.digital.model.apientities.station.StationProfileRequest
import com.melrenia.digital.model.apientities.youtube.GetVideosFromListReponse
import com.melrenia.digital.model.apientities.youtube.ItemYoutube
import com.melrenia.digital.model.entities.station.RadioProfile
import com.melrenia.digital.model.entities.station.StationContent
import com.melrenia.digital.model.repository.StationProfileRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel
import java.util.ArrayList

class StationProfileViewModel(private val repository: StationProfileRepository):SessionTokenViewModel(repository) {

    /**
     * Request codes passed through checkAndUpdateToken and switched on in onTokenReceived. Each
     * code fixes the type of data[0]: StationProfileRequest for STATION_PROFILE,
     * StationFollowRequest for STATION_FOLLOW and Int for STATION_SHARE.
     */
    companion object{
        const val STATION_PROFILE = 0
        const val STATION_FOLLOW = 1
        const val STATION_SHARE = 2
    }

    /**
     * One StationContent instance, created on first use and reused for every load. Each loader
     * flips a flag on it and reposts the same object, so observers must read the flags to see
     * which parts are ready.
     */
    val stationContent by lazy{ StationContent() }

    /**
     * Last loaded profile. It is cleared at the start of each profile load, and the sample loaders
     * store their lists in it.
     */
    var stationProfile: RadioProfile? = null
    val stationContentLiveData = MutableLiveData<StationContent>()
    val stationContentLiveState = MutableLiveData<NetworkCodes>()
    private val _followLiveData = MutableLiveData<StationFollowResponse>()
    val followLiveData: LiveData<StationFollowResponse> = _followLiveData
    /**
     * Null means the last follow or getLives call succeeded. A non-null value is the failing
     * status, or UNAUTHORIZED from onRefreshError.
     */
    private val _followErrorLiveData = MutableLiveData<NetworkCodes?>()
    val followErrorLiveData: LiveData<NetworkCodes?> = _followErrorLiveData

    private val _livesData = MutableLiveData<LivesResponse>()
    val livesData: LiveData<LivesResponse> = _livesData

    /**
     * Clears the profile and all four ready flags before the token check, so stale content is not
     * seen as ready. The request travels as vararg data to onTokenReceived under STATION_PROFILE.
     */
    fun getStationProfile(request: StationProfileRequest, sessionToken: String) {
        stationProfile = null
        stationContent.stationProfileIsReady = false
        stationContent.interviewsIsReady = false
        stationContent.eventsIsReady = false
        stationContent.topSongsIsReady = false
        checkAndUpdateToken(sessionToken, STATION_PROFILE, request)
    }

    /**
     * Does the same reset but calls the repository directly, with no Firebase check, so
     * onRefreshError never fires on this path.
     */
    fun getStationProfileWithoutSession(request: StationProfileRequest){
        stationProfile = null
        stationContent.stationProfileIsReady = false
        stationContent.interviewsIsReady = false
        stationContent.eventsIsReady = false
        stationContent.topSongsIsReady = false
        repository.getStationProfile(request, "", object:ResultConsumer<RadioProfile>{
            override fun consume(
                result: Result<RadioProfile>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Null data is reported as NO_CONNECTION whatever the status. The ready flag is
                // still set so the profile part does not stay pending, but stationContentLiveData
                // is not posted.
                if(result.data==null) stationContentLiveState.postValue(NetworkCodes.NO_CONNECTION).also{ stationContent.stationProfileIsReady = true }
                else {
                    stationProfile = result.data
                    stationContent.stationProfileIsReady = true
                    stationContentLiveData.postValue(stationContent)
                    stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                }
            }
        })
    }

    /**
     * The follow request reaches the repository only after the token check, through
     * STATION_FOLLOW.
     */
    fun toggleStationFollow(request: StationFollowRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, STATION_FOLLOW, request)
    }

    fun shareStation(idPlaza: Int, sessionToken: String) {
        checkAndUpdateToken(sessionToken, STATION_SHARE, idPlaza)
    }

    fun getInterviews(city: String, maxElements: Int, page: Int?) {
        // setValue takes effect at once and must be called on the main thread; it marks the load
        // as in progress with CREATED. Later updates use postValue, which may be called from any
        // thread.
        stationContentLiveState.value = NetworkCodes.CREATED
        repository.getInterviews(city, maxElements, page, object:ResultConsumer<InterviewsResponse>{
            override fun consume(
                result: Result<InterviewsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // With NO_CONNECTION, only the status is posted and interviewsIsReady stays false.
                // Any other status with no data counts as an empty result. For example, an EMPTY
                // reply with no body leaves interviewsSample as an empty list, sets the flag and
                // posts SUCCESS.
                if(result.data == null){
                    if( statusCode == NetworkCodes.NO_CONNECTION ) stationContentLiveState.postValue(NetworkCodes.NO_CONNECTION)
                    else{
                        stationProfile?.interviewsSample = ArrayList<InterviewsResponseItem>()
                        stationContent.interviewsIsReady =true
                        stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                        stationContentLiveData.postValue(stationContent)
                    }
                }
                else{
                    // If stationProfile is still null, the safe calls drop the list, but the ready
                    // flag is set anyway.
                    stationContent.interviewsIsReady =true
                    stationProfile?.interviewsSample = ArrayList<InterviewsResponseItem>()
                    stationProfile?.interviewsSample = result.data
                    stationContentLiveData.postValue(stationContent)
                    stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                }
            }
        })
    }
    fun getEvents(city: String, maxElements: Int, page: Int?) {
        stationContentLiveState.value = NetworkCodes.CREATED
        repository.getEvents(city, maxElements, page, object:ResultConsumer<EventsResponse>{
            override fun consume(
                result: Result<EventsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Same rules as interviews: no connection leaves eventsIsReady false, and any
                // other missing body becomes an empty event list.
                if( result.data == null ){
                    if (statusCode == NetworkCodes.NO_CONNECTION) stationContentLiveState.postValue(NetworkCodes.NO_CONNECTION)
                    else{
                        stationContent.eventsIsReady = true
                        stationProfile?.eventsSample = ArrayList<EventsResponseItem>()
                        stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                        stationContentLiveData.postValue(stationContent)
                    }
                }
                else{
                    stationContent.eventsIsReady = true
                    stationProfile?.eventsSample = ArrayList<EventsResponseItem>()
                    stationProfile?.eventsSample = result.data
                    stationContentLiveData.postValue(stationContent)
                    stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                }
            }
        })
    }
    /**
     * Unlike the other loaders, this one does not post CREATED first. On success, topSongsSample
     * takes the response's items list.
     */
    fun getVideosFromList(playListItem: String) {
        repository.getVideosFromList(playListItem, object: ResultConsumer<GetVideosFromListReponse> {
            override fun consume(
                result: Result<GetVideosFromListReponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if( result.data == null ) {
                    if (statusCode == NetworkCodes.NO_CONNECTION) stationContentLiveState.postValue(NetworkCodes.NO_CONNECTION)
                    else{
                        stationContent.topSongsIsReady = true
                        stationProfile?.topSongsSample = ArrayList<ItemYoutube>()
                        stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                        stationContentLiveData.postValue(stationContent)
                    }
                }
                else{
                    stationContent.topSongsIsReady = true
                    stationProfile?.topSongsSample = result.data!!.items
                    stationContentLiveData.postValue(stationContent)
                    stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                }
            }
        })
    }

    /**
     * Success here needs exactly SUCCESS, so EMPTY is treated as a failure, unlike the follow
     * path. Failures share the follow error channel, and a success clears that channel with null.
     */
    fun getLives(){
        repository.getLives(object : ResultConsumer<LivesResponse>{
            override fun consume(result: Result<LivesResponse>, statusCode: NetworkCodes, error: Throwable?) {
                if(result.isSuccessful && statusCode == NetworkCodes.SUCCESS){
                    _livesData.postValue(result.data!!)
                    _followErrorLiveData.postValue(null)
                }
                else{ _followErrorLiveData.postValue(statusCode) }
            }
        })
    }

    /**
     * Runs after checkAndUpdateToken with a fresh or reused token. data[0] is cast to the type
     * that matches requestCode, so callers must pass the matching argument.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when( requestCode ){
            STATION_PROFILE ->{
                repository.getStationProfile(data[0] as StationProfileRequest, token, object:ResultConsumer<RadioProfile>{
                    override fun consume(
                        result: Result<RadioProfile>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Same handling as getStationProfileWithoutSession, but with the session
                        // token from the check.
                        if(result.data==null) stationContentLiveState.postValue(NetworkCodes.NO_CONNECTION).also{ stationContent.stationProfileIsReady = true }
                        else {
                            stationProfile = result.data
                            stationContent.stationProfileIsReady = true
                            stationContentLiveData.postValue(stationContent)
                            stationContentLiveState.postValue(NetworkCodes.SUCCESS)
                        }
                    }
                })
            }
            STATION_FOLLOW ->{
                repository.toggleFollowStation(data[0] as StationFollowRequest, token, object : ResultConsumer<StationFollowResponse> {
                    override fun consume(result: Result<StationFollowResponse>, statusCode: NetworkCodes, error: Throwable?) {
                        // SUCCESS or EMPTY both count as success. The response is posted and the
                        // error channel is cleared with null.
                        if(result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) ) { _followLiveData.postValue(result.data!!); _followErrorLiveData.postValue(null) }
                        else _followErrorLiveData.postValue(statusCode)
                    }
                })
            }
            STATION_SHARE -> {
                repository.shareStation(data[0] as Int, token, object : ResultConsumer<ShareStationResponse> {
                    override fun consume(result: Result<ShareStationResponse>, statusCode: NetworkCodes, error: Throwable?) {

                    }
                })
            }
        }
    }

    /**
     * Covers no signed-in user, a failed Firebase token call and UNAUTHORIZED from updateToken,
     * whichever request code started the check. A profile load that ends here posts nothing to
     * stationContentLiveState.
     */
    override fun onRefreshError() {
        _followErrorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }
}
