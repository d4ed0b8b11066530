/*
 * Sealed wrapper carrying optional data, message and network code, with success, error and loading
 * variants.
 */
package com.melrenia.digital.utils.resource_state

import com.melrenia.digital.utils.network.NetworkCodes

sealed class ResourceState<T>(
    val data: T? = null,
    val message: String? = null,
    val netWorkCode: NetworkCodes? = null
) {
    class Success<T>(data: T?) : ResourceState<T>(data)
    class Error<T>(message: String?, data: T? = null, error: Throwable? = null, netWorkCode: NetworkCodes? = null) :
        ResourceState<T>(data, message, netWorkCode = netWorkCode)
    /**
     * Loading carries no data, message or code, so all base fields stay null.
     */
    class Loading<T> : ResourceState<T>()
}
