package com.melrenia.digital.utils.network

/**
 * What a repository hands its consumer: the data, and whether the call succeeded. An error result
 * may still carry data.
 */
class Result<out T>(val data: T?, val isSuccessful: Boolean, val error: Throwable? = null) {
    companion object {
        fun <T> success(data: T?): Result<T> = Result(data, true)
        fun <T> error(data: T? = null): Result<T> = Result(data, false)
    }
}
