package com.melrenia.digital.utils.network

import com.melrenia.digital.model.apientities.tunein.media.TuneInMediaResponse
import com.melrenia.digital.model.apientities.tunein.nowplaying.TuneInNowPlayingResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * TuneIn media: the stream URLs of a station and what it plays now. A null coordinates or
 * username leaves that parameter out.
 */
interface TuneInMediaApiService {

  @GET("play")
  suspend fun getTuneInPlayerUrls(
    @Query("id") stationId: String,
    @Query("serial") serial: String,
    @Query("latlon") coordinates: String?,
    @Query("username") username: String?
  ): Response<TuneInMediaResponse>

  @GET("nowplaying")
  suspend fun getTuneInPlayingData(
    @Query("id") stationId: String,
    @Query("serial") serial: String,
    @Query("latlon") coordinates: String?,
    @Query("username") username: String?
  ): Response<TuneInNowPlayingResponse>
}
