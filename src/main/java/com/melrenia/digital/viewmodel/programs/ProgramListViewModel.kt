/*
 * Fetches the program list either anonymously or with a session token and publishes results
 * through two publicly mutable LiveData fields. With a non-null token, getPrograms goes through
 * checkAndUpdateToken with code 0, whose branch in onTokenReceived calls the token-aware
 * repository method. A null token calls the plain repository method directly. Code 11, used for
 * station filter changes, loops back into getPrograms with the received token. Both fetch paths
 * post results the same way, and clearPrograms replaces the list with an empty one.
 */
package com.melrenia.digital.viewmodel.programs

import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.programs.ProgramData
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.apientities.programs.ProgramsResponse
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

import java.util.ArrayList

class ProgramListViewModel(private val repository: ProgramsRepository) : SessionTokenViewModel(repository) {

    val programsLiveData = MutableLiveData<ProgramsResponse>()
    val errorLiveData = MutableLiveData<NetworkCodes>()

    // With a token the request goes through the token check (request code 0), otherwise it is sent anonymously
    fun getPrograms(programsRequest: ProgramsRequest,token:String?) {
        if (token != null) {
            checkAndUpdateToken(token, 0,programsRequest)
        } else {
            repository.getPrograms(programsRequest, object : ResultConsumer<ProgramsResponse> {
                override fun consume(
                    result: Result<ProgramsResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    // Success needs both a successful result and a SUCCESS or EMPTY status; a
                    // successful result with any other status is posted as an error.
                    if (result.isSuccessful &&
                        (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)
                    ) {
                        programsLiveData.postValue(result.data!!)
                        // Posting null clears any earlier error, so observers can hide a stale
                        // error after a good load.
                        errorLiveData.postValue(null)
                    } else {
                        errorLiveData.postValue(statusCode)
                    }

                }

            })
        }
    }

    override fun onTokenReceived(
        token: String,
        requestCode: Int,
        data: Array<out Any?>
    ) {
        // Both codes read their request from data[0], so a call without data returns before any
        // branch runs.
        if(data.isEmpty()){
            return
        }
        when (requestCode) {
            0 -> {
                repository.getProgramsToken(data[0] as ProgramsRequest,token,
                    object : ResultConsumer<ProgramsResponse> {
                        override fun consume(
                            result: Result<ProgramsResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful &&
                                (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)
                            ) {
                                programsLiveData.postValue(result.data!!)
                                errorLiveData.postValue(null)

                            } else {
                                errorLiveData.postValue(statusCode)
                            }

                        }

                    })
            }
            11 -> {
                // Example: goToProgramStationFilter(t, req) arrives here as code 11 with the
                // received token. It calls getPrograms with that non-null token, which calls
                // checkAndUpdateToken(token, 0, req) and so ends in the code 0 branch above.
                getPrograms(data[0] as ProgramsRequest,token)

            }
        }
    }

    override fun onRefreshError() {
        errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

    // Request code 11: station filter change
    fun goToProgramStationFilter(token:String,programsRequest:ProgramsRequest){
        checkAndUpdateToken(token, 11,programsRequest)
    }

    fun clearPrograms(){
        // Posts a response carrying the CLEAR string and an empty program list, leaving
        // errorLiveData untouched.
        programsLiveData.postValue(ProgramsResponse("CLEAR", ProgramData(ArrayList())))

    }
}
