/*
 * Backs screens that show one piece of content (news item, podcast episode, interview or event)
 * and lets the user follow, share or download it, publishing every outcome through LiveData.
 * Callers set contentResource first; followContent, shareContent, canBeFollowed and manageContent
 * all branch on its subtype. Authenticated calls go through checkAndUpdateToken with a request
 * code and payload, and onTokenReceived routes them to private methods that call the repository
 * and turn each ResultConsumer callback into LiveData values. Episode downloads are queued in the
 * system DownloadManager, recorded in the shared OngoingDownloads list and polled once a second to
 * drive downloadStatus. Favorite, share and download actions on episodes are also sent as custom
 * Marketing Cloud events.
 */
package com.melrenia.digital.viewmodel.content

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.apientities.news.NewsFavoriteItem
import com.melrenia.digital.model.apientities.news.NewsShareResponse
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteResponse
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.apientities.usercontent.DataFavorite
import com.melrenia.digital.model.apientities.usercontent.UserSharedResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.model.entities.profile.EventProfile
import com.melrenia.digital.model.entities.profile.InterviewsProfile
import com.melrenia.digital.model.entities.profile.NewsProfile
import com.melrenia.digital.model.entities.session.UserFavoritesResponse
import com.melrenia.digital.model.entities.talent.PodcastInfo
import com.melrenia.digital.model.entities.talent.Talent
import com.melrenia.digital.model.repository.UserContentRepository
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.link.DownloadStatus
import com.melrenia.digital.utils.link.FavoriteContent
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The same repository serves the content calls here and the token handling in
 * SessionTokenViewModel. The DownloadManager is used both to queue downloads and to poll their
 * status.
 */
class UserContentViewModel(
    private val repository: UserContentRepository,
    private val downloadManager: DownloadManager
) : SessionTokenViewModel(repository) {

    /**
     * Set to Loading by getTalentsPodcast, then to Success with the talent list or to Error
     * carrying the status code name.
     */
    val talentSource = MutableLiveData<ResourceState<List<Talent>>>()

    /**
     * The item the screen is showing. When it is null, canBeFollowed and canBeDownloaded return
     * false, and followContent, shareContent and manageContent only reset their state.
     */
    var contentResource: ContentResource? = null
    var contentUrl: String? = null

    // request codes passed to checkAndUpdateToken
    companion object {
        /**
         * The payload type paired with each code is the one cast in onTokenReceived, so a new code
         * needs a matching branch there and a payload of the right type.
         */
        const val FOLLOW_NEWS = 1
        const val SHARE_NEWS = 2
        const val FOLLOW_EPISODE = 3
        const val SHARE_EPISODE = 4
        const val SHARE_STATION = 6
        const val FAVORITES_USER = 7
        const val FOLLOW_INTERVIEW = 8
        const val SHARE_INTERVIEW = 9
        const val FOLLOW_EVENT = 10
        const val SHARE_EVENT = 11
    }

    /**
     * Receives the full toggle response only when the episode favorite call succeeds.
     */
    private val _favoriteLiveData = MutableLiveData<EpisodeFavoriteResponse?>()
    val favoriteLiveData: LiveData<EpisodeFavoriteResponse?> = _favoriteLiveData

    /**
     * Posted only when the favorites request succeeds with SUCCESS or EMPTY; failures leave it
     * unchanged.
     */
    private val _userFavoritesLiveData = MutableLiveData<UserFavoritesResponse?>()
    val userFavoritesLiveData: LiveData<UserFavoritesResponse?> = _userFavoritesLiveData

    /**
     * Null means no error. A failed episode favorite posts its status code, a failed token refresh
     * posts UNAUTHORIZED, and a successful episode favorite or clearError resets it to null.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes?>()
    val errorLiveData: LiveData<NetworkCodes?> = _errorLiveData

    private val auth = Firebase.auth
    /**
     * Read once from the app's private preferences on first access. A token saved later is not
     * seen by this instance, although checkAndUpdateToken may still hand a refreshed token to
     * onTokenReceived.
     */
    val sessionToken: String by lazy {
        val sharedPref = MVSApp.instance.getSharedPreferences(MVSApp.instance.packageName, Context.MODE_PRIVATE)
        sharedPref.getUserToken()
    }

    /**
     * Lazy like sessionToken. It stays null when no user data is stored, and then manageContent
     * skips the favorites lookup.
     */
    val idUser: Int? by lazy {
        val sharedPref = MVSApp.instance.getSharedPreferences(MVSApp.instance.packageName, Context.MODE_PRIVATE)
        val userData = sharedPref.getUserData()
        userData?.idUser
    }

    /**
     * Holds the link to share for a moment. shareContent sets it synchronously, then posts "" so
     * observers see each link once before it is cleared.
     */
    val shareIsReady = MutableLiveData("")
    /**
     * Result of a follow or unfollow action (LOADING, IS_FAVORITE, NO_FAVORITE, ERROR or NONE).
     * followState, by contrast, reports whether the content is already followed when the screen
     * loads.
     */
    val followIsReady = MutableLiveData(FavoriteContent.NONE)

    /**
     * Sequence for a single download: Downloading(percent) values, then Completed or an error
     * state, and finally None.
     */
    val downloadStatus = MutableLiveData<DownloadStatus>(DownloadStatus.None)
    val followState = MutableLiveData(FavoriteContent.NONE)
    /**
     * Reset by manageContent and updated by the favorites lookup and by each successful episode
     * toggle. followContent reads it so the "favorited" event is sent only when the episode is not
     * yet a favorite.
     */
    private var episodeIsFavorite = false

    /**
     * Each branch casts data[0] to the type its code was queued with, so a payload of the wrong
     * type throws ClassCastException. A code not listed here is ignored.
     */
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when (requestCode) {
            FOLLOW_NEWS -> followNews(data[0] as NewsItemBasic, token)
            SHARE_NEWS -> shareNews(data[0] as NewsItemBasic, token)
            FOLLOW_EPISODE -> goToFollowEpisode(data[0] as EpisodeFavoriteRequest, token)
            SHARE_EPISODE -> goToShareEpisode(data[0] as Episode, token)
            FAVORITES_USER -> goToUserFavorites(data[0] as UserFavRequest, token)
            SHARE_STATION -> goToShareStation(data[0] as Int, token)
            FOLLOW_INTERVIEW -> goToFollowInterview(data[0] as UserInterviewRequest, token)
            SHARE_INTERVIEW -> goToShareInterview(data[0] as UserInterviewRequest, token)
            FOLLOW_EVENT -> goToFollowEvent(data[0] as UserEventRequest, token)
            SHARE_EVENT -> goToShareEvent(data[0] as UserEventRequest, token)
        }
    }

    /**
     * Posted rather than set, so it can be called from any thread.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

    /**
     * True when no Firebase user is signed in. Share requests to the server are skipped in that
     * case, but the share link is still produced.
     */
    fun mustBeLogin() = auth.currentUser == null

    /**
     * Any known subtype can be followed; Unknown and a null contentResource cannot.
     */
    fun canBeFollowed() : Boolean{
        contentResource?.let { content ->
            return content !is ContentResource.Unknown
        }
        return false
    }

    /**
     * Only episodes can be downloaded.
     */
    fun canBeDownloaded() : Boolean{
        contentResource?.let { content ->
            return content is ContentResource.EpisodeContent
        }
        return false
    }

    /**
     * LOADING is set at once and NONE is posted, so NONE reaches observers on a later main-loop
     * pass. The final IS_FAVORITE, NO_FAVORITE or ERROR arrives from the repository callback after
     * that.
     */
    fun followContent() {
        followIsReady.value = FavoriteContent.LOADING
        contentResource?.let { content ->
            when (content) {

                is ContentResource.NewsContent -> {
                    checkAndUpdateToken(sessionToken, FOLLOW_NEWS, getNewsItem(content))
                }
                is ContentResource.EpisodeContent -> {

                    // Uses the state loaded by manageContent or by the last toggle, so
                    // unfavoriting an episode sends no tracking event.
                    if(!episodeIsFavorite){
                        SFMCSdk.track(
                            EventManager.customEvent(
                                eventName = "favorited",
                                attributes = mapOf(
                                    "episodeId" to content.episode.id,
                                    "podcastId" to content.episode.idPodcast,
                                    "episodeName" to content.episode.episodeTitle,
                                    "podcastName" to content.episode.podcastTitle,
                                )
                            )
                        )
                    }

                    // The episode is identified to the server by its podcast id and mediaPlayer
                    // URL. The same mediaPlayer value is what isFollowingAEpisode matches on.
                    checkAndUpdateToken(sessionToken, FOLLOW_EPISODE,
                        EpisodeFavoriteRequest(content.episode.idPodcast, content.episode.mediaPlayer)
                    )
                }
                is ContentResource.InterviewContent -> {
                    checkAndUpdateToken(sessionToken, FOLLOW_INTERVIEW, content.interviewInfo)
                }
                is ContentResource.EventContent -> {
                    checkAndUpdateToken(sessionToken, FOLLOW_EVENT, content.eventInfo)
                }
            }
        }
        followIsReady.postValue(FavoriteContent.NONE)
    }

    /**
     * For each subtype, the server share call (only for a signed-in user) and the link exposure
     * are independent. The link is set even if the request fails.
     */
    fun shareContent() {
        contentResource?.let { content ->
            when (content) {
                is ContentResource.NewsContent -> {
                    if (!mustBeLogin()) checkAndUpdateToken(sessionToken, SHARE_NEWS, getNewsItem(content))
                    // Strips escaped slashes left in the link, so "a\/b" becomes "a/b".
                    shareIsReady.value = content.link.replace("\\", "")
                }
                is ContentResource.EpisodeContent -> {

                    SFMCSdk.track(
                        EventManager.customEvent(
                            eventName = "shared",
                            attributes = mapOf(
                                "episodeId" to content.episode.id,
                                "podcastId" to content.episode.idPodcast,
                                "episodeName" to content.episode.episodeTitle,
                                "podcastName" to content.episode.podcastTitle,
                            )
                        )
                    )

                    if (!mustBeLogin()) checkAndUpdateToken(sessionToken, SHARE_EPISODE, content.episode)
                    // Appends the podcast id and the Base64 form of mediaPlayer to the
                    // share_base_url resource. NO_WRAP keeps the encoded URL on one line so it
                    // stays a single query value.
                    shareIsReady.value = MVSApp.instance.getString(R.string.share_base_url) +
                            "episode/?podcast=${content.episode.idPodcast}&url=${
                                Base64.encodeToString(
                                    content.episode.mediaPlayer.toByteArray(), Base64.NO_WRAP)
                            }"
                }

                is ContentResource.InterviewContent -> {
                    if (!mustBeLogin()) checkAndUpdateToken(sessionToken, SHARE_INTERVIEW, content.interviewInfo)
                    shareIsReady.value = content.interviewInfo.video
                }

                is ContentResource.EventContent -> {
                    if (!mustBeLogin()) checkAndUpdateToken(sessionToken, SHARE_EVENT, content.eventInfo)
                    shareIsReady.value = content.eventInfo.video
                }
            }
        }
        // Queued clear of the link; when contentResource is null, it is the only update made.
        shareIsReady.postValue("")
    }

    /**
     * The response and status are not read, so a failed share gives no feedback.
     */
    private fun shareNews(newsItem: NewsItemBasic, sessionToken: String) {
        repository.shareNews(newsItem, sessionToken, object : ResultConsumer<NewsShareResponse> {
            override fun consume(data: Result<NewsShareResponse>, statusCode: NetworkCodes, e: Throwable?) {

            }
        })
    }

    /**
     * Sets rather than posts, so it must run on the main thread, which is also what the callbacks
     * that call it assume.
     */
    private fun makeFavoriteError(){
        followIsReady.value = (FavoriteContent.ERROR)
    }

    /**
     * Only the presence of a body is checked, not statusCode. Any non-null NewsFavoriteItem
     * decides the new state from its isFavorite flag.
     */
    private fun followNews(newsItem: NewsItemBasic, sessionToken: String) {
        repository.toggleNewsFavorite(newsItem, sessionToken, object : ResultConsumer<NewsFavoriteItem?> {
            override fun consume(data: Result<NewsFavoriteItem?>, statusCode: NetworkCodes, e: Throwable?) {
                if(data.data != null) followIsReady.value = (makeFavoriteAs(data.data.isFavorite))
                else {
                    makeFavoriteError()
                }
            }
        })
    }

    /**
     * Builds the request model from the content fields, including link and date_gmt, in
     * constructor order.
     */
    private fun getNewsItem(content: ContentResource.NewsContent): NewsItemBasic {
        return NewsItemBasic(
            content.id,
            content.titleRendered,
            content.link,
            content.image,
            content.date_gmt
        )
    }

    /**
     * Runs on the IO dispatcher. The repository record is removed first, then the local file at
     * the path of audioUri. When that URI has no path, File("") is used, and deleting it does
     * nothing.
     */
    fun deleteDownload(episode: DownloadedEpisode) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteDownloads(episode)
            File(Uri.parse(episode.audioUri).path ?: "").delete()
        }
    }

    /**
     * Returns the stored record matching contentUrl, or null when the episode has not been
     * downloaded.
     */
    suspend fun episodeExistInStorage(contentUrl: String): DownloadedEpisode? {
        return repository.existEpisode(contentUrl)
    }

    /**
     * Searches the process-wide in-progress list by the episode's contentUrl and returns that
     * download's id. The result is null when no download for that URL was started by
     * createDownload, or when it has since been cancelled.
     */
    fun checkIfDownloadExist(contentUrl: String): Long? {
        val download = OngoingDownloads.downloadingIdsUrls.firstOrNull { it.second.contentUrl == contentUrl }
        return download?.first
    }

    /**
     * Stops the download in the system and drops it from OngoingDownloads. Every error and pause
     * path of the polling loop calls this.
     */
    fun cancelDownload(downloadId: Long) {
        downloadManager.remove(downloadId)
        OngoingDownloads.downloadingIdsUrls.removeIf { it.first == downloadId }
    }

    /**
     * The caller gets the new download id through passId, after the download is queued and
     * registered but before any status is reported.
     */
    fun createDownload(
        audioUrl: String,
        downloadedEpisode: DownloadedEpisode,
        passId: (Long) -> Unit
    ) {
        val uri = Uri.parse(audioUrl)
        // The file is named after the current time in milliseconds, for example
        // "1700000000000.mp3", so two downloads started in different milliseconds never share a
        // name.
        val time = System.currentTimeMillis()

        // The system notification is hidden because progress is reported only through
        // downloadStatus. The file goes into the app's external Podcasts directory.
        val request = DownloadManager.Request(uri).apply {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            setDestinationInExternalFilesDir(MVSApp.instance, Environment.DIRECTORY_PODCASTS, "$time.mp3")
        }

        SFMCSdk.track(
            EventManager.customEvent(
                eventName = "downloaded",
                attributes = mapOf(
                    "episodeId" to downloadedEpisode.guid,
                    "podcastId" to downloadedEpisode.idPodcast,
                    "episodeName" to downloadedEpisode.episodeName,
                    "podcastName" to downloadedEpisode.podcastName,
                )
            )
        )

        //send download request
        val downloadId = downloadManager.enqueue(request)
        // Registered before the network check, so even a download cancelled at once by
        // makeNoAvailableNetwork is briefly visible to checkIfDownloadExist.
        OngoingDownloads.downloadingIdsUrls.add(downloadId to downloadedEpisode)

        //give download id to view
        passId(downloadId)

        // With no network, the queued download is cancelled and an error is shown instead of
        // polling.
        if (!MVSApp.isNetworkAvailable()) {
            makeNoAvailableNetwork(downloadId)
        } else observeDownloadStatus(downloadId)

    }

    /**
     * Runs on viewModelScope, so polling stops when the view model is cleared. Each pass reads a
     * fresh cursor for this id and either ends the loop or waits one second.
     */
    private fun observeDownloadStatus(downloadId: Long) {
        viewModelScope.launch {
            // Set on STATUS_SUCCESSFUL, or once running progress passes 95 percent.
            var completed = false
            // set when the download ends without completing
            var stopped = false
            // Percent values are reported only when they rise, so downloadStatus never moves
            // backwards.
            var downloadPerc: Int
            var oldPerc = 0
            var pendingChecks = 0

            while (!completed && !stopped) {
                var waitNext = false
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }
                downloadManager.query(query).apply {

                    // An empty cursor means the id is no longer known, for example after
                    // cancelDownload, and ends polling.
                    if (this.moveToFirst()) {
                        val index = this.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        when (this.getInt(index)) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                completed = true
                            }

                            // A pause of any kind is treated as the end: the download is removed.
                            // Waiting for network shows UnknownError; any other reason shows
                            // Paused with the numeric reason.
                            DownloadManager.STATUS_PAUSED -> {
                                cancelDownload(downloadId)
                                val colReason = getColumnIndex(DownloadManager.COLUMN_REASON)
                                val reason = getInt(colReason)
                                if (reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
                                    downloadStatus.value = (DownloadStatus.UnknownError)
                                } else downloadStatus.value =
                                    (DownloadStatus.Paused("Error: $reason"))
                                stopped = true
                            }

                            // Insufficient space gets its own state; every other failure reason is
                            // shown as UnknownError.
                            DownloadManager.STATUS_FAILED -> {
                                cancelDownload(downloadId)
                                val colReason = getColumnIndex(DownloadManager.COLUMN_REASON)
                                val reason = getInt(colReason)
                                if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                                    downloadStatus.value = (DownloadStatus.InsufficientSpace)
                                } else downloadStatus.value = (DownloadStatus.UnknownError)
                                stopped = true
                            }

                            // With one-second waits, ten pending checks give up after about nine
                            // seconds. This path only resets downloadStatus to None and does not
                            // call cancelDownload.
                            DownloadManager.STATUS_PENDING -> {
                                // give up after ten checks while still pending
                                pendingChecks++
                                if (pendingChecks >= 10) {
                                    stopped = true
                                } else waitNext = true
                            }

                            DownloadManager.STATUS_RUNNING -> {
                                //show progress
                                val totalSizeColumn = getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                                val maxSize = getLong(totalSizeColumn)

                                // A size of 0 or less means the total is not known yet, so no
                                // progress is shown and polling continues.
                                if (maxSize > 0) {
                                    // Integer percent of bytes received, for example 4,500,000 of
                                    // 9,000,000 bytes gives 50.
                                    val percent =
                                        (getLong(
                                            getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                        ) * 100 / maxSize).toInt()
                                    if (oldPerc < percent) {
                                        downloadPerc = percent
                                        oldPerc = downloadPerc

                                        downloadStatus.value =
                                            (DownloadStatus.Downloading(downloadPerc))
                                    }
                                    // Checked against the highest percent seen so far. Once it
                                    // reaches 96 the loop ends and Completed is shown without
                                    // waiting for STATUS_SUCCESSFUL.
                                    completed = oldPerc > 95
                                }
                                waitNext = true
                            }

                            else -> {
                                // Any status not handled above stops polling with no error shown.
                                stopped = true
                            }
                        }

                    } else stopped = true
                    // The cursor is closed on every pass, because a new query is made each time.
                    this.close()
                }
                // Only pending and running statuses wait before the next query; every other branch
                // has already ended the loop.
                if (waitNext) delay(1000)
            }
            // Stopped paths have already set their error state, if any; None is posted after it so
            // the screen returns to idle.
            if (stopped) {
                downloadStatus.postValue(DownloadStatus.None)
                return@launch
            }
            // Shows 99 for 600 ms before Completed, so the bar visibly reaches the end. None is
            // then posted to reset the state.
            downloadStatus.value =(DownloadStatus.Downloading(99))
            delay(600)
            downloadStatus.value =(DownloadStatus.Completed)
            downloadStatus.postValue(DownloadStatus.None)
        }
    }

    /**
     * The download is cancelled at once, but UnknownError appears only after two seconds and is
     * cleared half a second later.
     */
    private fun makeNoAvailableNetwork(downloadId: Long) {
        viewModelScope.launch {
            cancelDownload(downloadId)
            delay(2000)
            downloadStatus.value = (DownloadStatus.UnknownError)
            delay(500)
            downloadStatus.postValue(DownloadStatus.None)
        }
    }

    /**
     * The request is queued under FOLLOW_EPISODE, so on success it also updates episodeIsFavorite
     * and followIsReady like followContent does.
     */
    fun toggleFavorite(request: EpisodeFavoriteRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, FOLLOW_EPISODE, request)
    }

    fun getUserFavorites(request: UserFavRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, FAVORITES_USER, request)
    }

    fun shareStation(idPlaza: Int, sessionToken: String) {
        checkAndUpdateToken(sessionToken, SHARE_STATION, idPlaza)
    }

    /**
     * The "shared" event is always sent. With no token, the share call goes straight to the
     * repository and skips checkAndUpdateToken.
     */
    fun shareEpisode(request: Episode, sessionToken: String? = null) {
        SFMCSdk.track(
            EventManager.customEvent(
                eventName = "shared",
                attributes = mapOf(
                    "episodeId" to request.id,
                    "podcastId" to request.idPodcast,
                    "episodeName" to request.episodeTitle,
                    "podcastName" to request.podcastTitle,
                )
            )
        )

        if (sessionToken != null) {
            checkAndUpdateToken(sessionToken, SHARE_EPISODE, request)
        } else goToShareEpisode(request)
    }

    /**
     * On SUCCESS, the follow state and episodeIsFavorite come from the isFollowed flag inside the
     * response body. Any other status shows ERROR on followIsReady and posts the status code to
     * errorLiveData.
     */
    private fun goToFollowEpisode(request: EpisodeFavoriteRequest, sessionToken: String) {
        repository.toggleFavorite(request, sessionToken, object : ResultConsumer<EpisodeFavoriteResponse> {
            override fun consume(
                data: Result<EpisodeFavoriteResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {
                if (statusCode == NetworkCodes.SUCCESS){
                    data.data?.data?.let {
                        episodeIsFavorite = it.isFollowed
                        followIsReady.value = ((makeFavoriteAs(it.isFollowed)))
                    }
                    // Assumes a SUCCESS result always has a body; a null body would throw here.
                    _favoriteLiveData.postValue(data.data!!)
                    _errorLiveData.postValue(null)
                }
                else {
                    makeFavoriteError()
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    /**
     * Only posts a result. Failures leave userFavoritesLiveData unchanged and are not reported on
     * errorLiveData.
     */
    private fun goToUserFavorites(request: UserFavRequest, sessionToken: String) {
        repository.getUserFavorites(request, sessionToken, object : ResultConsumer<UserFavoritesResponse> {

            override fun consume(
                data: Result<UserFavoritesResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {
                if (data.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)){
                    _userFavoritesLiveData.postValue(data.data!!)
                }
            }
        })
    }

    /**
     * The result is ignored.
     */
    private fun goToShareStation(stationId: Int, sessionToken: String) {
        repository.shareStation(stationId, sessionToken, object : ResultConsumer<ShareStationResponse> {
            override fun consume(
                data: Result<ShareStationResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {

            }
        })
    }

    /**
     * A null token is passed on to the repository as is, which is how shareEpisode shares without
     * a session.
     */
    private fun goToShareEpisode(request: Episode, sessionToken: String? = null) {
        repository.shareEpisode(request, sessionToken, object : ResultConsumer<ShareEpisodeResponse> {
            override fun consume(
                data: Result<ShareEpisodeResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {

            }
        })
    }

    /**
     * Resets the follow state, then, for followable content and a signed-in user with a stored id,
     * loads the user's favorites and checks whether the current item is among them. NONE is posted
     * at the end of the callback, so the match result is seen first and then cleared.
     */
    fun manageContent(){
        followState.value = (FavoriteContent.NONE)
        episodeIsFavorite = false
        if (canBeFollowed() && !mustBeLogin()){
            idUser?.let {
                // Always asks for the "general" content type. The result is matched against
                // whichever list fits the current subtype.
                val request = UserFavRequest(it, 300, 0, contentType = "general")
                followState.value = FavoriteContent.LOADING
                repository.getUserFavorites(request, sessionToken, object : ResultConsumer<UserFavoritesResponse> {

                    override fun consume(
                        data: Result<UserFavoritesResponse>,
                        statusCode: NetworkCodes,
                        e: Throwable?
                    ) {
                        // When the status is not SUCCESS, or the favorites body is null, no match
                        // state is set and only the final NONE is posted.
                        if (statusCode == NetworkCodes.SUCCESS){
                            data.data?.dataFavorites?.let { userFavs ->
                                contentResource?.let { content ->
                                    when(content){
                                        is ContentResource.NewsContent -> isFollowingANews(userFavs.news, content.id)
                                        is ContentResource.EpisodeContent -> isFollowingAEpisode(userFavs.episodes, content.episode.mediaPlayer)
                                        is ContentResource.InterviewContent -> isFollowingAInterview(userFavs.interviews, content.interviewInfo.id)
                                        is ContentResource.EventContent -> isFollowingAEvent(userFavs.events, content.eventInfo.id)
                                    }
                                }
                            }
                        }
                        followState.postValue(FavoriteContent.NONE)
                    }
                })
            }
        }
    }

    /**
     * Matches by news id; a null list counts as not followed.
     */
    private fun isFollowingANews(result: List<NewsProfile>?, newsId: Int){
        val isFollowing = result?.firstOrNull { it.id == newsId }
        followState.value = makeFavoriteAs(isFollowing != null)
    }

    /**
     * Episodes are matched by mediaPlayer URL rather than by id. The result is also kept in
     * episodeIsFavorite for followContent.
     */
    private fun isFollowingAEpisode(result: List<Episode>?, mediaPlayer: String?){
        val isFollowing = result?.firstOrNull { it.mediaPlayer == mediaPlayer }
        episodeIsFavorite = isFollowing != null
        followState.value= makeFavoriteAs(isFollowing != null)
    }

    /**
     * Matches by interview id; a null list counts as not followed.
     */
    private fun isFollowingAInterview(result: List<InterviewsProfile>?, id: Int) {
        val isFollowing = result?.firstOrNull { it.id == id }
        followState.value = makeFavoriteAs(isFollowing != null)
    }

    /**
     * Matches by event id; a null list counts as not followed.
     */
    private fun isFollowingAEvent(result: List<EventProfile>?, id: Int) {
        val isFollowing = result?.firstOrNull { it.id == id }
        followState.value = makeFavoriteAs(isFollowing != null)
    }

    /**
     * Maps a flag to IS_FAVORITE or NO_FAVORITE. ERROR and LOADING are set elsewhere.
     */
    private fun makeFavoriteAs(isFavorite: Boolean): FavoriteContent {
        return if(isFavorite){
            FavoriteContent.IS_FAVORITE
        } else FavoriteContent.NO_FAVORITE
    }

    /**
     * As with news, any non-null body decides the state regardless of statusCode.
     */
    private fun goToFollowInterview(request: UserInterviewRequest, sessionToken: String) {
        repository.toggleFavoriteInterview(request, sessionToken, object : ResultConsumer<DataFavorite?> {
            override fun consume(data: Result<DataFavorite?>, statusCode: NetworkCodes, e: Throwable?) {
                if (data.data != null) followIsReady.value = (makeFavoriteAs(data.data.isFavorite))
                else makeFavoriteError()
            }
        })
    }

    private fun goToShareInterview(request: UserInterviewRequest, sessionToken: String) {
        repository.shareInterview(request, sessionToken, object : ResultConsumer<UserSharedResponse> {
            override fun consume(
                data: Result<UserSharedResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {

            }
        })
    }

    /**
     * An event with no station gets the station whose priority is 1, or -1 when the station list
     * is missing or has no such entry. The request object is changed in place.
     */
    private fun goToFollowEvent(request: UserEventRequest, sessionToken: String) {
        if (request.idPlaza == null){
            request.idPlaza = StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza ?: -1
        }
        repository.toggleFavoriteEvent(request, sessionToken, object : ResultConsumer<DataFavorite?> {
            override fun consume(data: Result<DataFavorite?>, statusCode: NetworkCodes, e: Throwable?) {
                if (data.data != null) followIsReady.value =(makeFavoriteAs(data.data.isFavorite))
                else makeFavoriteError()
            }
        })
    }

    /**
     * The result is ignored.
     */
    private fun goToShareEvent(request: UserEventRequest, sessionToken: String) {
        repository.shareEvent(request, sessionToken, object : ResultConsumer<UserSharedResponse> {
            override fun consume(
                data: Result<UserSharedResponse>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {

            }
        })
    }

    /**
     * Does not go through checkAndUpdateToken, so it needs no session. A missing talents list,
     * even with a successful status, is shown as an error named after the status code.
     */
    fun getTalentsPodcast(idPodcast: Int) {
        talentSource.value = ResourceState.Loading()
        repository.getPodcastInfo(idPodcast, object : ResultConsumer<PodcastInfo> {
            override fun consume(
                data: Result<PodcastInfo>,
                statusCode: NetworkCodes,
                e: Throwable?
            ) {
                if (data.data?.talents != null){
                    talentSource.postValue(ResourceState.Success(data.data.talents))
                } else {
                    setTalentError(statusCode.name)
                }
            }
        })
    }

    /**
     * Uses the NetworkCodes name as the message, for example "SUCCESS" when the body had no
     * talents.
     */
    private fun setTalentError(message: String) {
        talentSource.postValue(ResourceState.Error(message))
    }

    /**
     * Sets synchronously, so it must be called on the main thread.
     */
    fun clearError() {
        _errorLiveData.value = null
    }


}
