/*
 * Deletes the user's account through a token check inherited from SessionTokenViewModel, and
 * reports the outcome through two LiveData streams. deleteAccount hands the token, request code 0
 * and the request body to checkAndUpdateToken. onTokenReceived then matches on that code and makes
 * the repository call with the token it is given. A success posts the response to
 * deletedUserLiveData, while failures and refresh errors post a NetworkCodes value to
 * errorLiveData.
 */
package com.melrenia.digital.viewmodel.userAccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrenia.digital.model.apientities.deleteUser.DeleteUserData
import com.melrenia.digital.model.apientities.deleteUser.deleteUserResponse
import com.melrenia.digital.model.repository.UserAccountRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class UserAccountViewModel(private val repository: UserAccountRepository) :
    SessionTokenViewModel(repository) {
    private val _deletedUserLiveData = MutableLiveData<deleteUserResponse>()
    val deletedUserLiveData: LiveData<deleteUserResponse> = _deletedUserLiveData

    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    fun deleteAccount(token: String, deleteUserData: DeleteUserData) {
        // Request code 0 must match the branch in onTokenReceived, which reads deleteUserData back
        // as data[0].
        checkAndUpdateToken(token, 0, deleteUserData)
    }

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when (requestCode) {
            0 -> {
                repository.deleteAccount(
                    token,
                    data[0] as DeleteUserData,
                    object : ResultConsumer<deleteUserResponse> {
                        override fun consume(
                            result: Result<deleteUserResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // An EMPTY status counts as a successful deletion, just like SUCCESS.
                            if (result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY)) {
                                _deletedUserLiveData.postValue(result.data!!)
                            } else {
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    })
            }
        }
    }

    /**
     * A failed token refresh reaches observers as UNAUTHORIZED on the same error stream.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
