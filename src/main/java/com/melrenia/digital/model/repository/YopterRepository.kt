/*
 * Wraps the Yopter API service from APIModule: login is a suspending call, while heartBeat runs
 * its call synchronously.
 */
package com.melrenia.digital.model.repository

import com.melrenia.digital.model.apientities.yopter.YopterLoginRequest
import com.melrenia.digital.model.entities.yopter.YopterHeartbeatRequest
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.yopter.YopterConstants

class YopterRepository {

    private val apiService = APIModule.getYopterApiService()

    suspend fun login(request: YopterLoginRequest): String? {
        val response = apiService.yopterLogin(YopterConstants.USER_AGENT, request)
        // code and data here are fields of the returned body, not the HTTP status.
        return if (response.code == 200 && response.data != null) response.data else null
    }

    fun heartBeat(request: YopterHeartbeatRequest): Boolean {
        return try {
            // execute blocks the calling thread until the reply arrives.
            val response = apiService.yopterHeartBeat(request).execute()
            response.code() == 200
        } catch (ex: Exception) {
            false
        }
    }
}
