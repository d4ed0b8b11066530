package com.melrenia.digital.utils.network

import com.melrenia.digital.model.apientities.yopter.YopterLoginRequest
import com.melrenia.digital.model.apientities.yopter.YopterLoginResponse
import com.melrenia.digital.model.entities.yopter.YopterHeartbeatRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface YopterApiService {

  @POST("login")
  suspend fun yopterLogin(
    @Header("User-Agent") userAgent: String,
    @Body request: YopterLoginRequest
  ): YopterLoginResponse

  @POST("heartbeat")
  fun yopterHeartBeat(@Body request: YopterHeartbeatRequest): Call<ResponseBody>
}
