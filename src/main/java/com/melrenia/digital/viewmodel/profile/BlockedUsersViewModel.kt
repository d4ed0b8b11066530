/*
 * Loads the user's blocked-users list and unblocks users, exposing each outcome through read-only
 * LiveData backed by private mutable fields. Both public methods pass a token and a request code
 * to checkAndUpdateToken from the session base class. onTokenReceived then dispatches on that
 * code, 0 for the list and 1 for unblocking, and calls the repository with the token it receives.
 * Repository callbacks post successes to the matching LiveData and failure statuses to one shared
 * error stream.
 */
package com.melrenia.digital.viewmodel.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserResponse
import com.melrenia.digital.model.apientities.profile.BlockedUsersResponse
import com.melrenia.digital.model.repository.BlockedUsersRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class BlockedUsersViewModel(val repository: BlockedUsersRepository) : SessionTokenViewModel(repository) {

    private val _blockedUsers = MutableLiveData<BlockedUsersResponse>()
    val blockedUsers: LiveData<BlockedUsersResponse>
        get() = _blockedUsers

    private val _unblockLiveData = MutableLiveData<ReportUserResponse>()
    val unblockLiveData: LiveData<ReportUserResponse>
        get() = _unblockLiveData

    /**
     * Shared by both requests and by onRefreshError, so an observer cannot tell from the value
     * alone which operation failed.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes>
        get() = _errorLiveData


    // Request code 0: load the blocked users list
    fun getBlockedUsers(token: String) {
        checkAndUpdateToken(token, 0)
    }


    // Request code 1: unblock a user
    fun unblockUser(token: String, reportUserRequest: ReportUserRequest) {
        // The request travels as the first element of the vararg data array, which the code 1
        // branch casts back to ReportUserRequest.
        checkAndUpdateToken(token, 1,reportUserRequest)
    }


    override fun onTokenReceived(
        token: String,
        requestCode: Int,
        data: Array<out Any?>
    ) {
        // Codes other than 0 and 1 match no branch and are ignored.
        when (requestCode) {
            0 -> {
                repository.getBlockedUsers(token, object : ResultConsumer<BlockedUsersResponse> {
                    override fun consume(
                        result: Result<BlockedUsersResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful) {
                            // postValue may be called from the repository's callback thread; if
                            // several values are posted before the main thread runs, observers
                            // receive only the latest.
                            _blockedUsers.postValue(result.data!!)

                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }
                })
            }
            1->{
                repository.unblockUser(token,data[0] as ReportUserRequest,object : ResultConsumer<ReportUserResponse>{
                    override fun consume(
                        result: Result<ReportUserResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        if (result.isSuccessful) {
                            _unblockLiveData.postValue(result.data!!)

                        } else {
                            _errorLiveData.postValue(statusCode)
                        }
                    }

                })
            }
        }
    }

    override fun onRefreshError() {
        // Reported as UNAUTHORIZED on the shared error stream, so a failed token refresh reaches
        // the screen like any other request error.
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)

    }
}
