/*
 * Sends profile edits and profile-picture deletion to the session repository, each behind a token
 * check. editUserInfo and deleteProfilePic first post Loading. They then hand the token, a request
 * code (1 edit, 2 delete) and any extra arguments to checkAndUpdateToken from
 * SessionTokenViewModel. The overridden onTokenReceived dispatches on that code and reads the
 * arguments back by position. Each repository callback posts Success or Error to onUserEditStatus
 * or deleteStatus, and a failed token refresh posts UNAUTHORIZED to errorLiveData.
 */
package com.melrenia.digital.viewmodel.preferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.model.apientities.profile.EditProfileData
import com.melrenia.digital.model.entities.session.ProfileResponse
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel

class EditPreferencesViewModel(private val sessionRepository: SessionRepository) : SessionTokenViewModel(sessionRepository) {

    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Carries Loading, then the edited User or an Error, for editUserInfo.
     */
    private val _onUserEditStatus = MutableLiveData<ResourceState<User>>()
    val onUserEditStatus: LiveData<ResourceState<User>>
        get() = _onUserEditStatus
    private val _deleteStatus = MutableLiveData<ResourceState<NetworkCodes>>()
    val deleteStatus: LiveData<ResourceState<NetworkCodes>>
        get() = _deleteStatus
    private val _errorLiveData: MutableLiveData<NetworkCodes> = MutableLiveData()
    val errorLiveData: LiveData<NetworkCodes>
        get() = _errorLiveData

    fun editUserInfo(
        userData: EditProfileData,
        imagePath: String?,
        isPhotoChanged: Boolean,
        token: String
    ) {
        _onUserEditStatus.postValue(ResourceState.Loading())
        // A null image path is stored as "" so the argument array always holds a String at
        // position 1. onTokenReceived turns "" back into null, e.g. null → "" → null, while
        // "/img.jpg" passes through unchanged. The argument order userData, imagePath,
        // isPhotoChanged must match the indexes read under code 1.
        checkAndUpdateToken(token, 1, userData, imagePath ?: "", isPhotoChanged)
    }

    fun deleteProfilePic(token: String) {
        _deleteStatus.postValue(ResourceState.Loading())
        // Code 2 carries no extra arguments; only the token is used when the request runs.
        checkAndUpdateToken(token, 2)
    }

    override fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>) {
        when(requestCode) {
            1 -> {
                // The casts rely on editUserInfo having packed the array as userData, imagePath,
                // isPhotoChanged; a different order would throw ClassCastException.
                val userData = data[0] as EditProfileData
                // An empty image path is sent as no image
                val imagePath = if (data[1] as? String != "") data[1] as String else null
                val isPhotoChanged = data[2] as Boolean
                sessionRepository.editUserProfile(
                    userData,
                    imagePath,
                    isPhotoChanged,
                    token,
                    consumer = object : ResultConsumer<ProfileResponse?> {
                        override fun consume(
                            result: Result<ProfileResponse?>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Success depends only on result.isSuccessful; the status code is not
                            // checked here, unlike in the delete branch.
                            if (result.isSuccessful) {
                                // The photo was removed, so delete it on the server as well
                                if (data[1] == "" && data[2] as Boolean) {
                                    // deleteProfilePic reports its progress on deleteStatus, so
                                    // the Success below stays the last value of
                                    // onUserEditStatus.
                                    deleteProfilePic(token)
                                }
                                // The User inside the response may be null, in which case Success
                                // carries null.
                                _onUserEditStatus.postValue(
                                    ResourceState.Success(
                                        result.data?.userData
                                    )
                                )
                            } else {
                                // error?.message.toString() yields the text "null" when there is
                                // no error or the error has no message.
                                _onUserEditStatus.postValue(
                                    ResourceState.Error
                                        (
                                        error?.message.toString(), error = error
                                    )
                                )
                            }
                        }
                    }
                )
            }
            2 -> {
                sessionRepository.deleteProfilePic(
                    token, consumer = object : ResultConsumer<String?> {
                        override fun consume(
                            result: Result<String?>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Only CREATED counts as a successful deletion; any other code,
                            // SUCCESS included, is posted as Error.
                            if (statusCode == NetworkCodes.CREATED)
                                _deleteStatus.postValue(ResourceState.Success(statusCode))
                            else _deleteStatus.postValue(
                                ResourceState.Error(
                                    error?.message.toString(), error = error
                                )
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Posts only to errorLiveData; onUserEditStatus or deleteStatus keep whatever value they last
     * had, such as Loading.
     */
    override fun onRefreshError() {
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }

}
