/*
 * Drives user sign-up: it creates or signs in a Firebase account, then registers the user on the
 * server through the repository, and it runs availability checks for user name, email and phone.
 * Each operation posts its progress and outcome to its own MutableLiveData of ResourceState, which
 * the UI observes. Registration is a two-step chain: the server call starts only after Firebase
 * succeeds, and a server failure signs the Firebase user out again. getCountryList stands apart,
 * synchronously parsing a bundled JSON asset into a CountryList.
 */
package com.melrenia.digital.viewmodel.register

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.digital.model.apientities.register.NewUser
import com.melrenia.digital.model.entities.register.CountryList
import com.melrenia.digital.model.entities.register.ResponseRegister
import com.melrenia.digital.model.entities.register.UserNameAvailable
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState
import java.io.IOException

class RegisterViewModel(private val repository: SessionRepository) : ViewModel() {

    private val TAG = "RegisterViewModel"
    /**
     * Firebase auth instance shared by both registration paths; its currentUser supplies the uid
     * sent to the server.
     */
    val mAuth: FirebaseAuth = Firebase.auth
    private val _userNameCheckStatus = MutableLiveData<ResourceState<Boolean>>()
    val userNameCheckStatus = _userNameCheckStatus
    private val _emailAvailableCheckStatus = MutableLiveData<ResourceState<Boolean>>()
    val emailAvailableCheckStatus = _emailAvailableCheckStatus
    private val _phoneAvailableCheckStatus = MutableLiveData<ResourceState<Boolean>>()
    val phoneAvailableCheckStatus = _phoneAvailableCheckStatus
    /**
     * The underscored and public names refer to the same MutableLiveData, so code outside the
     * class can also post to it.
     */
    val _userRegisterStatus = MutableLiveData<ResourceState<User>>()
    val userRegisterStatus: MutableLiveData<ResourceState<User>> = _userRegisterStatus


    fun getCountryList(context: Context): CountryList {

        lateinit var jsonString: String
        try {
            // Reads the whole asset file into one string; an IOException is only logged under TAG.
            jsonString = context.assets.open("country/countries.json")
                .bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.message?.let { Log.e(TAG, it) }
        }

        // The anonymous TypeToken subclass keeps the generic type, so Gson can build a CountryList
        // from the JSON text.
        val type = object : TypeToken<CountryList>() {}.type
        return Gson().fromJson(jsonString, type)
    }


    /**
     * Posts Loading, then asks Firebase to create an account from the email and password; a null
     * email makes the !! throw before Firebase is called. A failed Firebase task is reported by
     * the failure listener with a fixed message, while the complete listener ignores unsuccessful
     * tasks.
     */
    fun registerNewUser(userData: NewUser, password: String, firebaseToken: String) {
        _userRegisterStatus.postValue(ResourceState.Loading())
        mAuth.createUserWithEmailAndPassword(userData.email!!, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    // After a successful create, currentUser is the new account; its uid and the
                    // push token are copied into userData before it is sent to the server.
                    val firebaseUser = mAuth.currentUser
                    userData.uid = firebaseUser?.uid
                    userData.firebaseToken = firebaseToken

                    repository.registerUser(userData, object : ResultConsumer<ResponseRegister> {
                        override fun consume(
                            result: Result<ResponseRegister>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Success needs both a successful result and a SUCCESS status code;
                            // any other combination takes the failure branch.
                            if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                _userRegisterStatus.postValue(ResourceState.Success(result.data?.data))
                            } else {
                                // Registration on the server failed: sign out and report the error.
                                mAuth.signOut()
                                _userRegisterStatus.postValue(ResourceState.Error(message = "Error:${error?.message}", error = error))
                            }
                        }
                    })
                }
            }
            .addOnFailureListener { e ->
                _userRegisterStatus.postValue(ResourceState.Error(message = "Ya existe un usuario con alguno de los datos.", error = e))
            }
    }

    /**
     * Same flow as registerNewUser, but the account comes from signing in with a social provider
     * credential. The provider's profile photo URL, when present, is also stored in socialImage.
     */
    fun registerNewUserSocialProvider(userData: NewUser, providerCredential: AuthCredential, firebaseToken: String) {
        _userRegisterStatus.postValue(ResourceState.Loading())
        mAuth.signInWithCredential(providerCredential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val firebaseUser = mAuth.currentUser
                    userData.uid = firebaseUser?.uid
                    userData.firebaseToken = firebaseToken

                    // Get the image.
                    val profilePicture = task.result.user?.photoUrl
                    profilePicture?.let {
                        // A URL containing "facebook" gets "?type=large" appended, so
                        // ".../picture" becomes ".../picture?type=large"; any other URL is stored
                        // unchanged.
                        userData.socialImage = if (it.toString().contains("facebook")) {
                            "${it}?type=large"
                        } else it.toString()
                    }

                    repository.registerUser(userData, object : ResultConsumer<ResponseRegister> {
                        override fun consume(
                            result: Result<ResponseRegister>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                _userRegisterStatus.postValue(ResourceState.Success(result.data?.data))
                            } else {
                                // Registration on the server failed: sign out and report the error.
                                mAuth.signOut()
                                _userRegisterStatus.postValue(ResourceState.Error(message = "Error:${error?.message}", error = error))
                            }
                        }
                    })
                }
            }
            .addOnFailureListener { e ->
                _userRegisterStatus.postValue(ResourceState.Error(message = "Ya existe un usuario con alguno de los datos.", error = e))
            }
    }

    /**
     * Posts Loading, then Success with the isAvailable flag from the response, which is null if
     * the body or its data is missing. Failures post Error carrying only the message from
     * result.error.
     */
    fun checkUserName(username: String) {
        _userNameCheckStatus.postValue(ResourceState.Loading())
        repository.checkUserNameAvailable(username, object : ResultConsumer<UserNameAvailable> {
            override fun consume(
                result: Result<UserNameAvailable>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful) {
                    _userNameCheckStatus.postValue(ResourceState.Success(result.data?.data?.isAvailable))
                } else {
                    _userNameCheckStatus.postValue(ResourceState.Error(result.error?.message))
                }
            }
        })
    }

    /**
     * Unlike the phone and user name checks, no Loading state is posted first. Success posts the
     * Boolean from the result, and failure posts the callback error's message converted to text.
     */
    fun checkEmail(email: String) {
        repository.validateUserEmail(email, object : ResultConsumer<Boolean> {
            override fun consume(result: Result<Boolean>, statusCode: NetworkCodes, error: Throwable?) {
                if (result.isSuccessful) {
                    _emailAvailableCheckStatus.postValue(ResourceState.Success(result.data))
                } else {
                    _emailAvailableCheckStatus.postValue(
                        ResourceState.Error(
                            error?.message.toString(),
                            error = error
                        )
                    )
                }
            }
        })
    }

    /**
     * Posts Loading, then validates the phone together with its country code; results are posted
     * the same way as in checkEmail.
     */
    fun checkPhone(phone: String, countryCode: String) {
        _phoneAvailableCheckStatus.postValue(ResourceState.Loading())
        repository.validateUserPhone(phone, countryCode, object : ResultConsumer<Boolean> {
            override fun consume(result: Result<Boolean>, statusCode: NetworkCodes, error: Throwable?) {
                if (result.isSuccessful) {
                    _phoneAvailableCheckStatus.postValue(ResourceState.Success(result.data))
                } else {
                    _phoneAvailableCheckStatus.postValue(
                        ResourceState.Error(
                            error?.message.toString(),
                            error = error
                        )
                    )
                }
            }
        })
    }


}
