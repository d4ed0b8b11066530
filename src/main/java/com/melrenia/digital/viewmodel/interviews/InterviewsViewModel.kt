/*
 * Loads interviews for a city page by page, and filtered interviews through the inherited token
 * check. Each result goes to its own LiveData. goToInterviewsFilter passes request code 1 and the
 * filter request. onTokenReceived reads them back and calls the private filter method with the
 * fresh token. Plain list failures go to errorLiveData and filter failures to
 * errorInterviewsFilterLiveData. Updates use postValue, so repository callbacks may arrive on any
 * thread.
 */
package com.melrenia.digital.viewmodel.interviews

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.interviews.InterviewsRequest
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse2
import com.melrenia.digital.model.repository.InterviewsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class InterviewsViewModel(
    private val repository: InterviewsRepository,
) : SessionTokenViewModel(repository) {

    //Liveadada para respuestas de la api get interviews
    private val _interviewsLiveData = MutableLiveData<InterviewsResponse>()
    /**
     * Carries the paged list from getInterviews; each call replaces the previous value rather than
     * appending a page.
     */
    val interviewsLiveData: LiveData<InterviewsResponse> = _interviewsLiveData

    //Liveadada para respuestas de la api get interviews by filters
    private val _interviewsFilterLiveData = MutableLiveData<InterviewsResponse2>()
    val interviewsFilterLiveData: LiveData<InterviewsResponse2> = _interviewsFilterLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    private val _errorInterviewsOrder = MutableLiveData<NetworkCodes>()
    val errorInterviewsOrder: LiveData<NetworkCodes> = _errorInterviewsOrder

    private val _errorInterviewsFilterLiveData = MutableLiveData<NetworkCodes>()
    val errorInterviewsFilterLiveData: LiveData<NetworkCodes> = _errorInterviewsFilterLiveData

    /**
     * page is nullable and goes to the repository as is.
     */
    fun getInterviews(city: String, maxElements: Int, page: Int?) {
        repository.getInterviews(city, maxElements, page, object : ResultConsumer<InterviewsResponse>{
            override fun consume(
                result: Result<InterviewsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // EMPTY is treated as success, so an empty list is posted as data and observers
                // must handle a response with no interviews.
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    // Relies on a successful or EMPTY result still carrying a body.
                    _interviewsLiveData.postValue(result.data!!)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    /**
     * Private, so it runs only after goToInterviewsFilter's token check hands over a usable token.
     */
    private fun getInterviewsByFilter(token: String, interviewsRequest: InterviewsRequest) {
        repository.getInterviewsByFilter(interviewsRequest, token, object : ResultConsumer<InterviewsResponse2>{
            override fun consume(
                result: Result<InterviewsResponse2>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Failures of the filter call go to errorInterviewsFilterLiveData, not errorLiveData.
                // Only a failed token refresh reaches errorLiveData.
                if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                    _interviewsFilterLiveData.postValue(result.data!!)
                } else {
                    _errorInterviewsFilterLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun goToInterviewsFilter(token: String, interviewsRequest: InterviewsRequest) {
        // Request code 1 ties this call to the branch in onTokenReceived; any other code would be
        // ignored there.
        checkAndUpdateToken(token, 1, interviewsRequest)
    }

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        // Guards the data[0] read below, so a callback without extra data does nothing.
        if (data.isEmpty()) return
        when (requestCode) {
            1 -> {
                // The cast assumes the first extra argument is the InterviewsRequest passed by
                // goToInterviewsFilter.
                getInterviewsByFilter(token, data[0] as InterviewsRequest)
            }
        }
    }

    /**
     * This posts to errorLiveData even when the refresh was started for the filter request, whose
     * other errors use errorInterviewsFilterLiveData.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
