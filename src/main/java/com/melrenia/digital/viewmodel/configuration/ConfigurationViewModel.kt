/*
 * Loads configuration and contact data and changes notification settings through the repository,
 * then publishes each outcome as LiveData. Each public method passes an anonymous ResultConsumer.
 * On success the payload goes to that method's own LiveData, and otherwise the status code goes to
 * the shared error stream. postValue lets callbacks run on any thread, but if several values are
 * posted before dispatch, observers see only the last one.
 */
package com.melrenia.digital.viewmodel.configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrenia.digital.model.apientities.configuration.ConfigurationResponse
import com.melrenia.digital.model.apientities.configuration.ContactData
import com.melrenia.digital.model.apientities.configuration.SetNotificationRequest
import com.melrenia.digital.model.repository.ConfigurationRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer

class ConfigurationViewModel(
    private val repository: ConfigurationRepository
) : ViewModel() {

    private val _configurationLiveData = MutableLiveData<ConfigurationResponse>()
    val configurationLiveData: LiveData<ConfigurationResponse> = _configurationLiveData

    private val _setNotificationLiveData = MutableLiveData<ConfigurationResponse>()
    val setNotificationLiveData: LiveData<ConfigurationResponse> = _setNotificationLiveData

    private val _contactData = MutableLiveData<ContactData>()
    val contactData: LiveData<ContactData> = _contactData

    /**
     * All three requests post failures here, so the value alone does not say which request failed,
     * and the Throwable passed to the callbacks is dropped.
     */
    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData

    fun getConfiguration(sessionToken: String) {
        repository.getConfiguration(sessionToken, object : ResultConsumer<ConfigurationResponse> {
            override fun consume(
                result: Result<ConfigurationResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                // Both checks must pass, so a successful result with a status other than SUCCESS
                // is reported as an error.
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    // The !! throws if the repository reports success with null data.
                    _configurationLiveData.postValue(result.data!!)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }

        })
    }

    fun setStateNotification(
        sessionToken: String,
        request: SetNotificationRequest
    ) {
        repository.setStateNotification(
            sessionToken,
            request,
            object : ResultConsumer<ConfigurationResponse> {
                override fun consume(
                    result: Result<ConfigurationResponse>,
                    statusCode: NetworkCodes,
                    error: Throwable?
                ) {
                    if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                        // A settings change posts to its own LiveData, so observers of
                        // configurationLiveData are not updated by it.
                        _setNotificationLiveData.postValue(result.data!!)
                    } else {
                        _errorLiveData.postValue(statusCode)
                    }
                }

            }
        )
    }

    /**
     * Unlike the other two requests, this one sends no session token to the repository.
     */
    fun getContactData() {
        repository.getContactData(object : ResultConsumer<ContactData> {
            override fun consume(
                result: Result<ContactData>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    _contactData.postValue(result.data!!)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }
}
