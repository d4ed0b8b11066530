/*
 * Loads radio program data through ProgramsRepository callbacks and publishes each result on its
 * own LiveData: the program list, a program profile, follow and share outcomes, interview and
 * event content, episodes, and whether an episode is downloaded. Actions that need a session token
 * pass a request code and the program id to the inherited checkAndUpdateToken, and onTokenReceived
 * sends each code to the matching private method. A successful profile load derives a slug from
 * the program website, publishes it and starts the interviews fetch. clearData cancels the pending
 * download check and resets every LiveData and the cached profile for the next program screen.
 */
package com.melrenia.digital.viewmodel.programs

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeProgramRequest
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.apientities.programs.ProgramsResponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.episodes.EpisodeType
import com.melrenia.digital.model.entities.programs.ProgramProfile
import com.melrenia.digital.model.entities.programs.StatusForFollow
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.programs.ProgramsUtils
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Extends SessionTokenViewModel with the same repository, so the token refresh flow and the data
 * calls share one data source.
 */
class ProgramsViewModel(private val repository: ProgramsRepository) :
    SessionTokenViewModel(repository) {

    /**
     * Holds only the most recent download-check coroutine, so that clearData can cancel it.
     */
    private var job: Job? = null
    /**
     * Set from a successful profile response and cleared by clearData; the station lookup and
     * idProgramMVS updates read or write through this field.
     */
    var programProfile: ProgramProfile? = null

    val programsLiveData = MutableLiveData<ProgramsResponse>()
    val errorLiveData = MutableLiveData<NetworkCodes>()
    /**
     * After each follow response this is reset to UNKNOWN, so observers get the result first and
     * then a neutral state.
     */
    val statusToFollow = MutableLiveData<StatusForFollow>()
    val statusToShare = MutableLiveData<NetworkCodes>()
    val programInterviews = MutableLiveData<ResourceState<ContentEditor80Response>>()
    val programEvents = MutableLiveData<ResourceState<ContentEditor80Response>>()
    val programEpisodes = MutableLiveData<ResourceState<List<Episode>>>()
    val reloadingList = MutableLiveData<Boolean>()
    /**
     * Holds the profile slug with its last dot-suffix removed, for example show.html becomes show.
     */
    var slugLiveData  = MutableLiveData<String>()
    val existDownloadedEpisode = MutableLiveData<EpisodeType>()

    /**
     * Looks up the station by the profile's frecuency and returns its idPlaza. With no profile
     * loaded or no matching station, the result is 1.
     */
    fun getIdPlazaByFrequency(): Int {
        return programProfile?.let { it ->
            StationsData.getStationByFrequency(it.frecuency)?.let { station ->
                station.idPlaza
            }
        } ?: 1
    }

    /**
     * A non-null token selects getProgramsToken, otherwise the anonymous getPrograms. Both
     * branches treat the result the same way.
     */
    private fun getPrograms(programsRequest: ProgramsRequest, token: String?) {
        if (token != null) {
            repository.getProgramsToken(programsRequest, token, object :
                ResultConsumer<ProgramsResponse> {
                override fun consume(
                    result: Result<out ProgramsResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    // EMPTY counts as success here, so an empty list reaches programsLiveData
                    // rather than errorLiveData. The non-null assertion on data throws if a
                    // successful result carries no data.
                    if (result.isSuccessful
                        && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)
                    ) {
                        programsLiveData.postValue(result.data!!)
                        // Posting null clears any earlier error, so observers do not keep showing
                        // a stale failure after a later success.
                        errorLiveData.postValue(null)
                    } else {
                        errorLiveData.postValue(statusCode)
                    }
                }
            })
        } else {
            repository.getPrograms(programsRequest, object : ResultConsumer<ProgramsResponse> {
                override fun consume(
                    result: Result<out ProgramsResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    if (result.isSuccessful
                        && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)
                    ) {
                        programsLiveData.postValue(result.data!!)
                        errorLiveData.postValue(null)
                    } else {
                        errorLiveData.postValue(statusCode)
                    }
                }
            })
        }
    }

    /**
     * Request code 1 in onTokenReceived routes to followProgram.
     */
    fun goToFollowProgram(token: String, idProgram: Int) {
        checkAndUpdateToken(token, 1, idProgram)
    }

    /**
     * Request code 2 routes to shareProgram.
     */
    fun goToShareProgram(token: String, idProgram: Int) {
        checkAndUpdateToken(token, 2, idProgram)
    }

    /**
     * Without a token the profile is requested anonymously and the token check is skipped. With a
     * token it goes through request code 3.
     */
    fun goToProgramProfile(token: String?, idProgram: Int) {
        if (token != null) {
            checkAndUpdateToken(token, 3, idProgram)
        } else {
            getProgramProfile(idProgram)
        }
    }

    // Request codes: 1 follow, 2 share, 3 profile, 11 program list
    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        // An empty payload is dropped silently. Each branch casts data[0] to the type its target
        // expects, so a mismatched payload throws ClassCastException. Unlisted codes do nothing.
        if (data.isEmpty()) return
        when (requestCode) {
            11 -> {
                getPrograms(data[0] as ProgramsRequest, token)
            }
            1 -> {
                followProgram(token, data[0] as Int)
            }
            2 -> {
                shareProgram(token, data[0] as Int)
            }
            3 -> {
                getProgramProfile(data[0] as Int, token)
            }
        }
    }

    /**
     * A failed token refresh surfaces as UNAUTHORIZED on the shared error channel.
     */
    override fun onRefreshError() {
        errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

    private fun followProgram(newToken: String, idProgram: Int) {
        repository.followProgram(newToken, idProgram, object : ResultConsumer<Boolean> {
            override fun consume(
                result: Result<out Boolean>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // The result is set synchronously and UNKNOWN is posted afterwards, so the result
                // is delivered first. A SUCCESS response with null data skips the first update and
                // only UNKNOWN is posted. Any non-SUCCESS code maps to ERROR.
                if (statusCode == NetworkCodes.SUCCESS) {
                    result.data?.let {
                        statusToFollow.value =
                            if (it) StatusForFollow.FOLLOW else StatusForFollow.NO_FOLLOW
                    }
                } else {
                    statusToFollow.value = StatusForFollow.ERROR
                }
                statusToFollow.postValue(StatusForFollow.UNKNOWN)
            }
        })
    }

    private fun shareProgram(newToken: String, idProgram: Int) {
        repository.shareProgram(newToken, idProgram, object : ResultConsumer<Boolean> {
            override fun consume(
                result: Result<out Boolean>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // The raw status code is forwarded for both success and failure, and the Boolean
                // payload is ignored.
                statusToShare.postValue(statusCode)
            }
        })
    }

    private fun getProgramProfile(id: Int, token: String? = null) {
        repository.getProgramProfile(token, id, object : ResultConsumer<ProgramProfile> {
            override fun consume(
                result: Result<out ProgramProfile>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Any non-SUCCESS code is reported as NO_CONNECTION. In both cases EMPTY is then
                // posted, so errorLiveData acts as a one-shot signal that settles on EMPTY.
                if (statusCode == NetworkCodes.SUCCESS) {
                    programProfile = result.data
                    errorLiveData.value = NetworkCodes.SUCCESS
                    programProfile?.let { it ->
                        it.slug = ProgramsUtils.getProgramSlug(it.website)
                        it.slug?.let { slug ->
                            if (slug.isNotEmpty()){
                                Log.e("SLUG XXX","SLUG XXX:" + it.slug )
                                // substringBeforeLast drops only the final dot-suffix. For
                                // example, a.b.html gives a.b, and a slug with no dot stays
                                // unchanged.
                                val name = slug.substringBeforeLast(".")
                                slugLiveData.postValue(name)
                                // Only interviews are started from here, with offset 1 and code
                                // 66. Events are fetched only when getEventsData is called
                                // separately.
                                getProgramContent(name, it.idProgram)
                            }
                        }
                    }
                } else {
                    errorLiveData.value = NetworkCodes.NO_CONNECTION
                }
                errorLiveData.postValue(NetworkCodes.EMPTY)
            }
        })
    }

    fun getProgramContent(slug: String, idPrograma: Int) {
        Log.e("SLUG XXX","SLUG XXX: 1.1:" +slug )
        Log.e("SLUG XXX","SLUG XXX: 1")
        // Stores the given id as idProgramMVS on the cached profile. This does nothing if no
        // profile is loaded.
        programProfile?.idProgramMVS = idPrograma
        getInterviewsData(slug, idPrograma, 1, 66)
    }

    fun getEpisodesData(request: EpisodeProgramRequest) {
        // Loading is posted before the request, so observers can show progress until the callback
        // posts Success or Error.
        programEpisodes.postValue(ResourceState.Loading())
        repository.getEpisodes(request, object : ResultConsumer<List<Episode>> {
            override fun consume(
                result: Result<out List<Episode>>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (statusCode == NetworkCodes.SUCCESS) {
                    programEpisodes.postValue(ResourceState.Success(result.data))
                } else {
                    // The error keeps the repository's original status code, unlike interviews and
                    // events, which collapse to UNKNOWN_ERROR.
                    programEpisodes.postValue(
                        ResourceState.Error(
                            message = result.error?.message,
                            netWorkCode = statusCode
                        )
                    )
                }
            }
        })
    }

    fun getInterviewsData(slug: String, idProgram: Int, offset: Int, code: Int) {
      // This uses setValue, so the call must come from the main thread. The request asks for the
      // entrevistas category in pages of 6 from the given offset.
      programInterviews.value = ResourceState.Loading()
        Log.e("SLUG XXX","SLUG XXX: 3")
        repository.getProgramContent(
            "entrevistas",
            slug,
            idProgram,
            6, offset,
            code,
            object : ResultConsumer<ContentEditor80Response> {
                override fun consume(
                    result: Result<out ContentEditor80Response>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    if (statusCode == NetworkCodes.SUCCESS) {
                        programInterviews.postValue(ResourceState.Success(result.data))
                    } else {
                        // Any non-SUCCESS status becomes an Error with UNKNOWN_ERROR, carrying
                        // only the repository's error message.
                        makeNoAvailableInterviews(result.error?.message)
                    }
                }
            })

    }

    /**
     * These suspend pass-throughs return the repository's answer directly and do not touch any
     * LiveData.
     */
    suspend fun hasInterviews(slug: String, idProgram: Int) = repository.hasInterviews(slug, idProgram)

    suspend fun hasEpisodes(request: EpisodeProgramRequest) = repository.hasEpisodes(request)

    fun getEventsData(slug: String, idProgram: Int, offset: Int, code: Int) {
       // Mirrors getInterviewsData for the eventos category, with the same page size of 6 and the
       // same main-thread requirement.
       programEvents.value = ResourceState.Loading()
        Log.e("SLUG XXX","SLUG XXX: 2")
        repository.getProgramContent(
            "eventos",
            slug, idProgram,
            6, offset, code,
            object : ResultConsumer<ContentEditor80Response> {
                override fun consume(
                    result: Result<out ContentEditor80Response>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    if (statusCode == NetworkCodes.SUCCESS) {
                        programEvents.postValue(ResourceState.Success(result.data))
                    } else {
                        makeNoAvailableEvents(result.error?.message)
                    }
                }
            })
    }

    fun isDownloadedEpisode(episode: Episode) {
        // Reassigning job replaces the reference to any earlier check, so clearData can cancel
        // only the latest one.
        job = viewModelScope.launch {
            val downloadedEpisode = repository.getDownloadedEpisode(episode.mediaContent)
            // A null lookup by mediaContent means no local copy exists, so the original episode is
            // wrapped as OnDemand. Otherwise the stored download is wrapped as Downloaded.
            if (downloadedEpisode == null) {
                existDownloadedEpisode.postValue(EpisodeType.OnDemand(episode))
            } else {
                existDownloadedEpisode.postValue(EpisodeType.Downloaded(downloadedEpisode))
            }
        }
    }

    private fun makeNoAvailableInterviews(message: String?) {
        programInterviews.postValue(ResourceState.Error(message, netWorkCode = NetworkCodes.UNKNOWN_ERROR))
    }

    private fun makeNoAvailableEvents(message: String?) {
        programEvents.postValue(ResourceState.Error(message, netWorkCode = NetworkCodes.UNKNOWN_ERROR))
    }

    /**
     * Marks both interviews and events as unavailable with the same message.
     */
    private fun makeNoAvailableContent(message: String?) {
        makeNoAvailableInterviews(message)
        makeNoAvailableEvents(message)
    }

    /**
     * Uses setValue throughout, so it must run on the main thread. The content LiveData return to
     * Loading rather than null, and the download state returns to None, so observers of a reused
     * instance begin from a neutral state.
     */
    fun clearData() {
        job?.let {
            if (it.isActive) it.cancel()
        }
        errorLiveData.value = null
        programProfile = null
        statusToFollow.value = StatusForFollow.UNKNOWN
        statusToShare.value = null
        programInterviews.value = ResourceState.Loading()
        programEvents.value = ResourceState.Loading()
        programEpisodes.value = ResourceState.Loading()
        existDownloadedEpisode.value = EpisodeType.None
        reloadingList.value = null
        slugLiveData.value = null
    }

}
