/*
 * Decides whether the app must be updated, and removes a signed-in Firebase user when no saved
 * token exists. checkUpdateApp asks the repository asynchronously and posts a Boolean to
 * shouldUpdate from the callback, so observers get the answer later rather than when the call
 * returns. checkAppReinstall reads the token from the app-private shared preferences named after
 * the package.
 */
package com.melrenia.digital.viewmodel.update_app

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.model.entities.update.UpdateResponse
import com.melrenia.digital.model.repository.UpdateRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.persistence.getUserToken

class UpdateAppViewModel(private val repository: UpdateRepository) : ViewModel() {
    private val _onUpdateResult = MutableLiveData<Boolean>()
    val shouldUpdate: MutableLiveData<Boolean> = _onUpdateResult

    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()

    fun checkUpdateApp() {
        repository.checkUpdateRequired(object :
            ResultConsumer<UpdateResponse> {
            override fun consume(
                result: Result<UpdateResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Every path posts a value: a failed result, or a null anywhere along the data
                // chain, posts false, so observers get an answer for each check.
                if (result.isSuccessful) {
                    // An update is required when the minimum Android version exceeds 29
                    result.data?.dataUpdate?.androidMinVersion?.let {
                        // For example, a version of 30 posts true, while 29 posts false.
                        shouldUpdate.postValue(it.toInt() > 29)
                    } ?: shouldUpdate.postValue(false)
                } else {
                    shouldUpdate.postValue(false)
                }
            }

        })
    }

    fun checkAppReinstall(context: Context) {
        val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val token = sharedPref.getUserToken()

        // With no stored token, the current Firebase user is deleted; if nobody is signed in, the
        // null-safe call does nothing.
        if (token.isEmpty()) {
            mAuth.currentUser?.delete()
        }
    }
}
