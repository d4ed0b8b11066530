/*
 * Plays radio stations in one of two ways chosen by radioLocation and reports TuneIn listening
 * activity. For MEX or NONE, AudioPlayer plays a station by name. For USA, the TuneIn repository
 * is asked for stream URLs on an IO coroutine, and playback then starts on the main thread
 * together with a metadata polling loop. Stream status reports, listening event reports and a
 * 15-minute periodic loop share listenId, stationId, lastReport and oldRadioLocation. A previous
 * location of MEX makes the next report be skipped once.
 */
package com.melrenia.digital.utils.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.apientities.tunein.report.ClientId
import com.melrenia.digital.model.apientities.tunein.report.Location
import com.melrenia.digital.model.apientities.tunein.report.ReportInfo
import com.melrenia.digital.model.apientities.tunein.report.TuneInListeningEventRequest
import com.melrenia.digital.model.apientities.tunein.report.TuneInStreamStatusRequest
import com.melrenia.digital.model.entities.home.VirtualStation
import com.melrenia.digital.model.repository.TuneInRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RadioPlayerManager {
    /**
     * Set to the current time in milliseconds when a TuneIn play starts; it tags each report and
     * lets the playback check notice that a newer play has begun.
     */
    private var listenId: Long = 0
    private var metadataJob: Job? = null
    private var stationId: String? = null
    private var isPlayingTuneIn: Boolean = false
    /**
     * Sent as streamId in stream status reports; it holds the digits kept from the second value
     * the repository returns.
     */
    private var preferredGuide: Int? = null
    private val _isRadioLocationReady = MutableLiveData<Boolean>(false)
    val isRadioLocationReady: LiveData<Boolean> = _isRadioLocationReady
    @JvmName("isRadioLocationReadyData")
    fun isRadioLocationReady() = isRadioLocationReady
    var radioLocation: RadioLocations = RadioLocations.NONE
        set(value) {
            field = value
            // postValue lets the setter run on any thread; observers see true for MEX or USA and
            // false for NONE.
            _isRadioLocationReady.postValue(value != RadioLocations.NONE)
        }
    /**
     * When this is MEX, the next status or listening report is skipped once and this catches up to
     * radioLocation.
     */
    var oldRadioLocation: RadioLocations = RadioLocations.NONE

    var location: Location? = null
    var username: String? = null
    var uuid: String = ""
    val repository = TuneInRepository()

    /**
     * Preference key under which the user's analytics custom id is kept.
     */
    const val ANALYTICS_CUSTOM_ID = "ANALYTICS_CUSTOM_ID"

    /**
     * Any virtual station is cleared and old metadata polling stopped before the new station
     * starts.
     */
    fun playRadio(stationNameOrId: String) {
        virtualStation = null
        _virtualStationId.postValue(null)

        stopMetadataRequests()

        // Records the location only while none is stored; reports later move it to the current
        // location.
        if (oldRadioLocation == RadioLocations.NONE) {
            oldRadioLocation = radioLocation
        }

        when (radioLocation) {
            RadioLocations.MEX, RadioLocations.NONE -> {
                isPlayingTuneIn = false
                stationId = null
                AudioPlayer.isVirtualStation = false
                AudioPlayer.stationName = stationNameOrId
                AudioPlayer.playRadio()
            }

            RadioLocations.USA -> {
                isPlayingTuneIn = true
                stationId = stationNameOrId
                AudioPlayer.isVirtualStation = false
                AudioPlayer.stationName = null

                GlobalScope.launch(Dispatchers.IO) {
                    // Assigned before the URL request, so startTuneInPlaybackCheck reads the new
                    // listen even while URLs are loading.
                    listenId = System.currentTimeMillis()
                    val tuneInPlayerDTO =
                        repository.getTuneInPlayerUrls(
                            stationId!!,
                            uuid,
                            if (location != null) "${location?.latitude},${location?.longitude}" else null,
                            username
                        )
                    // Keep only the digits of the preferred guide version
                    preferredGuide = tuneInPlayerDTO.second?.filter { it.isDigit() }?.toInt()
                    // AudioPlayer is driven on the main thread.
                    withContext(Dispatchers.Main) {
                        // An error answer gives no URLs: nothing is played.
                        AudioPlayer.audioURI = tuneInPlayerDTO.first.lastOrNull() ?: return@withContext
                        // The last URL is the one played; with two or more the first is passed as
                        // well, e.g. [a, b, c] plays c and passes a, while [a] plays a and passes
                        // null.
                        AudioPlayer.playRadioTuneIn(if (tuneInPlayerDTO.first.size > 1) tuneInPlayerDTO.first.first() else null)
                        startMetadataRequests()
                    }
                }

            }
        }
    }

    /**
     * Starts at -1 so observers can tell this initial value from null, which marks a cleared
     * virtual station.
     */
    private val _virtualStationId = MutableLiveData<Int?>(-1)
    val virtualStationId: LiveData<Int?> = _virtualStationId
    var virtualStation: VirtualStation? = null
        private set

    /**
     * Plays a VirtualStation using its player name
     */
    fun playVirtualRadio(station: VirtualStation?, onError: () -> Unit) {
        // A null station returns at once without calling onError.
        station ?: return

        stopMetadataRequests()
        isPlayingTuneIn = false
        stationId = null

        virtualStation = station
        _virtualStationId.postValue(station.id)
        AudioPlayer.isVirtualStation = true
        AudioPlayer.stationName = station.playerName
        AudioPlayer.playRadio(onError)
    }

    /**
     * Stops the virtual station and clears it
     */
    fun stopVirtualRadio() {
        // Only the station state is cleared here; AudioPlayer is not told to stop.
        virtualStation = null
        _virtualStationId.postValue(null)
    }

    fun resumeRadio() {
        when (radioLocation) {
            RadioLocations.MEX, RadioLocations.NONE -> {
                AudioPlayer.playRadio()
            }

            RadioLocations.USA -> {
                // Polling is restarted first because pausing through stopMetadataRequests ends the
                // loop.
                startMetadataRequests()
                AudioPlayer.playRadioTuneIn()
            }
        }
    }

    private fun startMetadataRequests() {
        // Cancels any earlier loop so only one polls at a time.
        metadataJob?.cancel()
        metadataJob = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The returned value is the wait in seconds before the next request. With none (an
                // error answer) the requests stop until the radio is played or resumed again.
                val ttlSeconds = repository.getTuneInPlayingData(
                    stationId ?: "",
                    uuid,
                    if (location != null) "${location?.latitude},${location?.longitude}" else null,
                    username
                ) ?: break
                // The TTL is in seconds, so 30 waits 30000 ms before the next request.
                delay(ttlSeconds * 1000)
            }
        }
    }

    fun stopMetadataRequests() {
        metadataJob?.cancel()
    }


    fun reportStreamStatus(playbackStatus: TuneInStreamStatus) {
        // Set even when the report below is skipped, so the playback check treats this listen as
        // reported.
        statusReportedListenId = listenId
        // Skip reporting once when the previous location was MEX
        if (oldRadioLocation == RadioLocations.MEX) {
            oldRadioLocation = radioLocation
            // Resets the base for the duration of the next listening event.
            lastReport = System.currentTimeMillis()
            if (playbackStatus == TuneInStreamStatus.SUCCESS) {
                startPeriodicReports()
            }
            return
        }
        oldRadioLocation = radioLocation


        val request = TuneInStreamStatusRequest(
            clientId = ClientId(uuid),
            location = location,
            reportInfo = ReportInfo(
                guideId = stationId ?: "",
                listenId = listenId
            ),
            streamId = preferredGuide,
            tuneResult = playbackStatus.name
        )

        lastReport = System.currentTimeMillis()
        // With no network the report is dropped, but lastReport has already moved.
        if (MVSApp.isNetworkAvailable()) {
            GlobalScope.launch(Dispatchers.IO) {
                repository.reportStreamStatus(request)
            }
        }

        // Start periodic reporting after successful stream status report
        if (playbackStatus == TuneInStreamStatus.SUCCESS) {
            startPeriodicReports()
        }
    }

    /**
     * Time in milliseconds of the last status or listening report.
     */
    private var lastReport: Long = 0
    /**
     * In seconds; 900 × 1000 gives a 15-minute interval.
     */
    private const val PERIODIC_REPORTS_DURATION = 900L
    /**
     * In milliseconds, 15 seconds.
     */
    private const val PLAYBACK_CHECK_TIMEOUT = 15_000L
    private var statusReportedListenId: Long? = null

    /**
     * Runs with each TuneIn stream start: a listen that has reported neither success nor failure
     * when the timeout ends is reported as failed.
     */
    suspend fun startTuneInPlaybackCheck() {
        // Captured before waiting, so a new play during the wait stops a false failure report.
        val checkedListenId = listenId
        delay(PLAYBACK_CHECK_TIMEOUT)
        withContext(Dispatchers.Main) {
            if (isPlayingTuneIn && listenId == checkedListenId && statusReportedListenId != checkedListenId) {
                reportStreamStatus(TuneInStreamStatus.FAILURE)
            }
        }
    }

    /**
     * Sends how many seconds passed since the last report, tagged with the trigger name.
     */
    fun reportListeningEvent(trigger: TuneInReportTriggers) {
        // Skip reporting once when the previous location was MEX
        if (oldRadioLocation == RadioLocations.MEX) {
            oldRadioLocation = radioLocation
            return
        }
        oldRadioLocation = radioLocation


        // For example, 900500 ms since lastReport gives 900.
        val secondsSinceLastReport = (System.currentTimeMillis() - lastReport).toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toInt()

        // Gaps over 1000 seconds are neither reported nor reset, so lastReport stays old until a
        // status report moves it.
        if (secondsSinceLastReport > 1000) return

        val request = TuneInListeningEventRequest(
            clientId = ClientId(uuid),
            duration = secondsSinceLastReport,
            location = location,
            reportInfo = ReportInfo(
                guideId = stationId ?: "",
                listenId = listenId
            ),
            trigger = trigger.name
        )
        lastReport = System.currentTimeMillis()
        if (MVSApp.isNetworkAvailable()) {
            GlobalScope.launch(Dispatchers.IO) {
                repository.reportListeningEvent(request)
            }
        }
    }

    private var reportJob: Job? = null

    fun startPeriodicReports() {
        // The first event comes 15 minutes after the start, then one every 15 minutes until
        // cancelled; each runs on the main thread, where the shared report state is updated.
        reportJob = GlobalScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch

            delay(PERIODIC_REPORTS_DURATION * 1000)

            while (isActive) {
                withContext(Dispatchers.Main) {
                    if (MVSApp.isNetworkAvailable()) reportListeningEvent(TuneInReportTriggers.PERIODIC)
                }
                if (!isActive) return@launch
                delay(PERIODIC_REPORTS_DURATION * 1000)
            }
        }
    }

    fun stopPeriodicReports() {
        // Cancels only the job launched most recently.
        reportJob?.cancel()
    }

    /**
     * MEX and NONE play stations by name through AudioPlayer; USA plays through TuneIn with
     * reports.
     */
    enum class RadioLocations {
        MEX,
        USA,
        NONE
    }

}
