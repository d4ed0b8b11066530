package com.melrenia.digital.utils.network

import com.melrenia.digital.model.apientities.tunein.report.TuneInListeningEventRequest
import com.melrenia.digital.model.apientities.tunein.report.TuneInStreamStatusRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * TuneIn reports; the replies carry nothing the app reads.
 */
interface TuneInReportApiService {

  @POST("stream")
  suspend fun reportStreamStatus(@Body request: TuneInStreamStatusRequest): Response<Unit>

  @POST("listening")
  suspend fun reportListeningEvent(@Body request: TuneInListeningEventRequest): Response<Unit>
}
