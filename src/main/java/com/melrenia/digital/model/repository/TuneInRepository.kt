/*
 * Fetches station stream URLs and now-playing data through the TuneIn media service and sends
 * stream status and listening events through the report service, both obtained from APIModule when
 * the repository is created. Now-playing responses are not returned but emitted into
 * playingMetadata, so observers get them from the flow while the caller only gets the ttl back.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.model.apientities.tunein.nowplaying.TuneInNowPlayingResponse
import com.melrenia.digital.model.apientities.tunein.report.TuneInListeningEventRequest
import com.melrenia.digital.model.apientities.tunein.report.TuneInStreamStatusRequest
import com.melrenia.digital.utils.network.APIModule
import kotlinx.coroutines.flow.MutableSharedFlow

class TuneInRepository {

    private val mediaApiService = APIModule.getTuneInMediaApiService()
    private val reportApiService = APIModule.getTuneInReportApiService()

    /**
     * Created with default settings (no replay, no buffer): emit suspends until every current
     * collector has taken the value, and a value emitted with no collectors is lost.
     */
    val playingMetadata = MutableSharedFlow<TuneInNowPlayingResponse>()

    /**
     * Returns the play URLs of all items in response order plus the preferredGuideId of the first
     * item; any non-200 code or missing body yields an empty list and null.
     */
    suspend fun getTuneInPlayerUrls(stationId: String, serial: String, coordinates: String? = null, username: String? = null): Pair<List<String>, String?> {
        val response = mediaApiService.getTuneInPlayerUrls(stationId, serial, coordinates, username)
        return if (response.code().equals(200) && response.body() != null) {
            val mapped = mutableListOf<String>()
            response.body()!!.items.map { mapped.add(it.actions.play.playUrl) }
            // An empty items list gives an empty URL list and a null guide id rather than an
            // error.
            val guideId = response.body()?.items?.firstOrNull()?.actions?.play?.preferredGuideId
            Pair(mapped, guideId)
        } else {
            Pair(listOf(), null)
        }
    }

    /**
     * Suspends until playingMetadata's collectors have received the response, then returns its
     * ttl.
     */
    suspend fun getTuneInPlayingData(stationId: String, serial: String, coordinates: String? = null, username: String? = null): Long? {
        val response = mediaApiService.getTuneInPlayingData(stationId, serial, coordinates, username)
        if(response.code().equals(200) && response.body() != null) {
            playingMetadata.emit(response.body()!!)
        }
        // An answer with no body (an error status) gives no ttl.
        return response.body()?.ttl
    }

    /**
     * The report call's response is not inspected, so a failed report is silent to the caller.
     */
    suspend fun reportStreamStatus(reportStatusRequest: TuneInStreamStatusRequest) {
        reportApiService.reportStreamStatus(reportStatusRequest)
    }

    suspend fun reportListeningEvent(reportEventRequest: TuneInListeningEventRequest) {
        reportApiService.reportListeningEvent(reportEventRequest)
    }
}
