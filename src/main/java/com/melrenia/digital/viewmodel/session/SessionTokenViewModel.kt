/*
 * Keeps a backend session token in step with the Firebase sign-in before a protected request is
 * sent. checkAndUpdateToken reads the current user's Firebase ID token and passes it, with the old
 * session token, to the repository. It then calls onTokenReceived with the new or old token, or
 * calls onRefreshError. Subclasses implement both hooks and use requestCode and data to decide
 * which request to send once the token is known.
 */
package com.melrenia.digital.viewmodel.session

import androidx.lifecycle.ViewModel
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.model.repository.SessionTokenRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

abstract class SessionTokenViewModel(private val repository: SessionTokenRepository): ViewModel() {

    protected abstract fun onTokenReceived(token: String, requestCode: Int, data: Array<out Any?>)
    protected abstract fun onRefreshError()

    /**
     * requestCode and data are not read here; they are passed unchanged to onTokenReceived. A
     * subclass can use them to resume the request that asked for the token.
     */
    protected fun checkAndUpdateToken(oldToken: String, requestCode: Int = 0, vararg data: Any?) {
        if( Firebase.auth.currentUser == null ){
            onRefreshError()
        }else{
            // With false, Firebase returns its cached ID token while that token is still valid and
            // does not force a refresh.
            Firebase.auth.currentUser!!.getIdToken(false).addOnSuccessListener {
                repository.updateToken(oldToken, it.token ?: "", object : ResultConsumer<String> {
                    override fun consume(
                        result: Result<String>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // A successful result with status SUCCESS or EMPTY counts as a fresh
                        // token.
                        if(result.isSuccessful && (statusCode == NetworkCodes.SUCCESS || statusCode == NetworkCodes.EMPTY) ) onTokenReceived(result.data!!, requestCode, data)
                        else if( statusCode == NetworkCodes.UNAUTHORIZED ) onRefreshError()
                        // Any other failure keeps using the previous session token
                        else onTokenReceived(oldToken, requestCode, data)
                    }
                } )
            }.addOnFailureListener { onRefreshError() }
        }
    }
}
